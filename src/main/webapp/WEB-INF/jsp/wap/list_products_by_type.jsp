<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分类商品</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=getAllGoodsList">积分商城</a> | <a href="wap.do?method=getMallGoodsList">邮寄商品</a> | <a href="wap.do?method=getAllMerchantsGoodsList">商家商品</a> | <a href="wap.do?method=getMoreMerchants">商家</a> | <a href="wap.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="wap.do?method=getUserLocation">附近商家</a> | <a href="wap.do?method=toUserCenter">个人中心</a></p>
<h1><c:out value="${tname}"/></h1>
<ul><c:forEach var="g" items="${list_goods}"><li><a href="wap.do?method=${g.type == '0' ? 'getExchangeGoodsDetails' : 'getMerchantsGoodsDetails'}&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}积分 ￥${g.pice}"/></li></c:forEach></ul>
</body>
</html>
