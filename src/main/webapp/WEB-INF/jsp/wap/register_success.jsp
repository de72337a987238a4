<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>注册成功</title></head>
<body>
<h1>注册成功</h1>
<p>手机号 <c:out value="${phone}"/> 已注册。</p>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a></p>
</body>
</html>
