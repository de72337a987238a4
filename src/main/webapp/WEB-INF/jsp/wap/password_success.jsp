<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>密码已重设</title></head>
<body>
<h1>密码已重设</h1>
<p><a href="wap.do?method=toUserCenter">用新密码登录</a></p>
</body>
</html>
