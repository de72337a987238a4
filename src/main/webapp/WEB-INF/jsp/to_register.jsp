<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>注册</title></head>
<body>
<h1>注册</h1>
<form action="dic.do" method="post"><input type="hidden" name="method" value="checkPhone">
  1. 手机号 <input name="phone"> <button>检查手机号</button></form>
<form action="dic.do" method="post"><input type="hidden" name="method" value="registeredone">
  2. 手机号 <input name="phone"> <button>发送验证码</button></form>
<form action="dic.do" method="post"><input type="hidden" name="method" value="registered">
  <input type="hidden" name="tg_sigen" value="<c:out value='${tg_sigen}'/>">
  3. 手机号 <input name="phone"> 验证码 <input name="code"> 密码 <input type="password" name="password">
  <button>注册</button></form>
<p><a href="to_login.shtml">登录</a></p>
</body>
</html>
