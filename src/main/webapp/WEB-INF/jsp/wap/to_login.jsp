<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>登录</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="login">
  手机号 <input name="phone" value="<c:out value='${param.phone}'/>"> 密码 <input type="password" name="password">
  <button>登录</button></form>
<p><a href="wap.do?method=toRegister">注册</a> | <a href="to_password_basic_wap.shtml">忘记密码</a> | <a href="wap.do?method=index">首页</a></p>
</body>
</html>
