<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>注册</title></head>
<body>
<h1>注册</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="checkPhone">
  1. 手机号 <input name="phone"> <button>获取验证码</button></form>
<form action="wap.do" method="post"><input type="hidden" name="method" value="registerOne">
  <input type="hidden" name="uid" value="<c:out value='${empty uuid ? param.uid : uuid}'/>">
  <input type="hidden" name="mid" value="<c:out value='${empty mmid ? param.mid : mmid}'/>">
  2. 手机号 <input name="phone" value="<c:out value='${param.phone}'/>"> 验证码 <input name="code" size="6">
  密码 <input type="password" name="password"> 确认密码 <input type="password" name="repassword">
  推广码 <input name="tg_sigen" value="<c:out value='${param.tg_sigen}'/>"> <button>注册</button></form>
<p><a href="wap.do?method=toUserCenter">登录</a></p>
</body>
</html>
