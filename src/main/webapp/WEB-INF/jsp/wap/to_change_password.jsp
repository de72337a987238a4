<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>重设密码</title></head>
<body>
<h1>重设密码</h1>
<p>手机号 <c:out value="${sessionScope.phone}"/></p>
<form action="wap.do" method="post"><input type="hidden" name="method" value="resetPassword">
  新密码 <input type="password" name="password"> <button>重设</button></form>
</body>
</html>
