<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>重设密码失败</title></head>
<body>
<h1>重设密码失败</h1>
<p><c:out value="${msg}" default="密码未能重设，请重新找回。"/></p>
<p><a href="wap.do?method=toresetPassword">重新输入新密码</a> | <a href="to_password_basic_wap.shtml">重新找回</a></p>
</body>
</html>
