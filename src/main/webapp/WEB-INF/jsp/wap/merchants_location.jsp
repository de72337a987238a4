<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>附近商家</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=getAllGoodsList">积分商城</a> | <a href="wap.do?method=getMallGoodsList">邮寄商品</a> | <a href="wap.do?method=getAllMerchantsGoodsList">商家商品</a> | <a href="wap.do?method=getMoreMerchants">商家</a> | <a href="wap.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="wap.do?method=getUserLocation">附近商家</a> | <a href="wap.do?method=toUserCenter">个人中心</a></p>
<h1>附近商家</h1>
<p>我的位置 <c:out value="${userlocation}" default="未登录"/> | 城市 <c:out value="${usercity}"/></p>
<p><a href="wap.do?method=getMoreMerchants">查看全部商家</a></p>
</body>
</html>
