<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>收货地址</title></head>
<body>
<p><a href="index.html">首页</a> | <a href="user_detail.shtml">个人资料</a> | <a href="user_cbd.shtml">配送点</a> | <a href="user_address.shtml">收货地址</a> | <a href="dic.do?method=queryUserVip">会员卡</a> | <a href="dic.do?method=queryUserBankCard">银行卡</a> | <a href="dic.do?method=queryUserSpread">我的推广</a> | <a href="dic.do?method=toResetPassword">修改密码</a> | <a href="dic.do?method=logout">退出</a></p>
<h1>收货地址</h1>
<c:forEach var="a" items="${list}">
<form action="dic.do" method="post"><input type="hidden" name="method" value="updateUserAddress">
  <input type="hidden" name="id" value="${a.id}">
  收货人 <input name="name" value="<c:out value='${a.name}'/>"> 电话 <input name="phone" value="<c:out value='${a.phone}'/>">
  邮编 <input name="postcode" value="<c:out value='${a.postcode}'/>"> 省 <input name="province" value="<c:out value='${a.province}'/>">
  市 <input name="city" value="<c:out value='${a.city}'/>"> 区 <input name="county" value="<c:out value='${a.county}'/>">
  地址 <input name="address" value="<c:out value='${a.address}'/>">
  默认 <input type="checkbox" name="defaultstate" value="1" <c:if test="${a.defaultstate == '1'}">checked</c:if>>
  <button>修改</button> <a href="dic.do?method=delUserAddress&amp;id=${a.id}">删除</a>
  <c:if test="${a.defaultstate != '1'}"><a href="dic.do?method=setUserAddress&amp;id=${a.id}">设为默认</a></c:if></form>
</c:forEach>
<h2>新增</h2>
<form action="dic.do" method="post"><input type="hidden" name="method" value="addUserAddress">
  收货人 <input name="name"> 电话 <input name="phone"> 邮编 <input name="postcode"> 省 <input name="province">
  市 <input name="city"> 区 <input name="county"> 地址 <input name="address">
  默认 <input type="checkbox" name="defaultstate" value="1"> <button>新增</button></form>
<h3>推荐商品</h3>
<ul><c:forEach var="g" items="${goodslist}"><li><c:out value="${g.name} ${g.integral}积分"/></li></c:forEach></ul>
</body>
</html>
