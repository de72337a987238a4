<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的位置</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>我的位置</h1>
<c:choose>
<c:when test="${empty userlocation}"><p>没有取得您的位置（未登录或资料中没有位置）。<a href="to_login.shtml">登录</a></p></c:when>
<c:otherwise><p>坐标 <c:out value="${userlocation}"/> | 城市 <c:out value="${usercity}"/></p></c:otherwise>
</c:choose>
<p>当前城市 <c:out value="${sessionScope.city}" default="未知"/></p>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="updateCity">
  切换城市 <input name="city" value="<c:out value='${usercity}'/>"> <button>切换</button></form>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="getMerchantsLocation">
  城市 <input name="city" value="<c:out value='${usercity}'/>"> <button>商户位置</button></form>
<p><a href="tjix.do?method=getMoreMerchants">全部商户</a></p>
</body>
</html>
