<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>登录</h1>
<form action="dic.do" method="post">
  <input type="hidden" name="method" value="login">
  手机号 <input name="phone"> 密码 <input type="password" name="password">
  验证码 <input name="checkcode" size="4"> <img src="login_code.png" alt="验证码">
  <button>登录</button>
</form>
<p><a href="dic.do?method=toRegister">注册</a></p>
<h2>忘记密码</h2>
<form action="dic.do" method="post"><input type="hidden" name="method" value="getPasswordCheckPhone">
  1. 手机号 <input name="phone"> <button>校验账号</button></form>
<form action="dic.do" method="post"><input type="hidden" name="method" value="registeredone">
  2. 手机号 <input name="phone"> <button>发送验证码</button></form>
<form action="dic.do" method="post"><input type="hidden" name="method" value="checkIdentity">
  3. 验证码 <input name="code"> <button>下一步</button></form>
</body>
</html>
