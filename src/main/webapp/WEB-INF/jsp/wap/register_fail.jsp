<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>注册失败</title></head>
<body>
<h1>注册失败</h1>
<p><c:out value="${msg}" default="请填写手机号后重试。"/></p>
<p><a href="wap.do?method=toRegister">重新注册</a></p>
</body>
</html>
