<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>配送点</title></head>
<body>
<p><a href="index.html">首页</a> | <a href="user_detail.shtml">个人资料</a> | <a href="user_cbd.shtml">配送点</a> | <a href="user_address.shtml">收货地址</a> | <a href="dic.do?method=queryUserVip">会员卡</a> | <a href="dic.do?method=queryUserBankCard">银行卡</a> | <a href="dic.do?method=queryUserSpread">我的推广</a> | <a href="dic.do?method=toResetPassword">修改密码</a> | <a href="dic.do?method=logout">退出</a></p>
<h1>配送点</h1>
<c:forEach var="d" items="${list}">
<form action="dic.do" method="post"><input type="hidden" name="method" value="updateUserCbd">
  <input type="hidden" name="id" value="${d.id}">
  省 <input name="province" value="<c:out value='${d.province}'/>"> 市 <input name="city" value="<c:out value='${d.city}'/>">
  区 <input name="county" value="<c:out value='${d.county}'/>"> 地址 <input name="address" value="<c:out value='${d.address}'/>">
  位置 <input name="location" value="<c:out value='${d.location}'/>">
  <button>修改</button> <a href="dic.do?method=delUserCdb&amp;id=${d.id}">删除</a></form>
</c:forEach>
<h2>新增</h2>
<form action="dic.do" method="post"><input type="hidden" name="method" value="addUserCbd">
  省 <input name="province"> 市 <input name="city"> 区 <input name="county"> 地址 <input name="address"> 位置 <input name="location">
  <button>新增</button></form>
</body>
</html>
