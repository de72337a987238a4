<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商家详情</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=getAllGoodsList">积分商城</a> | <a href="wap.do?method=getMallGoodsList">邮寄商品</a> | <a href="wap.do?method=getAllMerchantsGoodsList">商家商品</a> | <a href="wap.do?method=getMoreMerchants">商家</a> | <a href="wap.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="wap.do?method=getUserLocation">附近商家</a> | <a href="wap.do?method=toUserCenter">个人中心</a></p>
<c:set var="m" value="${list_merchant}"/>
<p><a href="wap.do?method=getMerchantsDetails&amp;mid=${m.id}">商品</a> | <a href="wap.do?method=getMerchantsDetailsVip&amp;mid=${m.id}">会员卡</a> | <a href="wap.do?method=getMerchantsDetailsMap&amp;mid=${m.id}">地图</a></p>
<h1><c:out value="${m.username}"/></h1>
<p>电话 <c:out value="${m.mobile}"/> | 地址 <c:out value="${m.province}${m.city}${m.county}${m.address}"/></p>
<h2>会员卡</h2>
<ul><c:forEach var="v" items="${merchants_vipcard}"><li><c:out value="${v.rulename1} 升级 ${v.upgrade1} 折扣 ${v.discount2}"/> <a href="wap.do?method=toUserAddVipcard&amp;vid=${v.id}">领取</a></li></c:forEach></ul>
<h2>商品</h2>
<ul><c:forEach var="g" items="${list_goods}"><li><a href="wap.do?method=${g.type == '0' ? 'getExchangeGoodsDetails' : 'getMerchantsGoodsDetails'}&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}积分 ￥${g.pice}"/></li></c:forEach></ul>
</body>
</html>
