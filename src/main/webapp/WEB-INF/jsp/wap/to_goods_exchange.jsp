<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商品详情</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=getAllGoodsList">积分商城</a> | <a href="wap.do?method=getMallGoodsList">邮寄商品</a> | <a href="wap.do?method=getAllMerchantsGoodsList">商家商品</a> | <a href="wap.do?method=getMoreMerchants">商家</a> | <a href="wap.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="wap.do?method=getUserLocation">附近商家</a> | <a href="wap.do?method=toUserCenter">个人中心</a></p>
<h1>商品详情</h1>
<c:set var="g" value="${list_goods}"/>
<p><img src="<c:out value='${g.scopeimg}'/>" alt="" width="120"></p>
<p><c:out value="${g.name}"/><br>品牌 <c:out value="${g.brand}"/> | 分类 <c:out value="${g.tname}"/><br>
积分 <c:out value="${g.integral}"/> | 价格 ￥<c:out value="${g.pice}"/> | 运费 <c:out value="${g.freight}"/><br>
商家 <a href="wap.do?method=getMerchantsDetails&amp;mid=<c:out value='${g.mid}'/>"><c:out value="${g.username}"/></a></p>
<p><a href="wap.do?method=toSaveUserExchange&amp;id=<c:out value='${g.id}'/>&amp;number=1">立即兑换</a></p>
</body>
</html>
