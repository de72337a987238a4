<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>找回密码</title></head>
<body>
<h1>找回密码</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="getPasswordCheckPhone">
  1. 手机号 <input name="phone"> <button>获取验证码</button></form>
<form action="wap.do" method="post"><input type="hidden" name="method" value="checkIdentity">
  2. 手机号 <input name="phone" value="<c:out value='${param.phone}'/>"> 验证码 <input name="code" size="6">
  身份证号 <input name="identity"> <button>下一步</button></form>
<p><a href="wap.do?method=toUserCenter">登录</a></p>
</body>
</html>
