<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>注册完成</title></head>
<body>
<h1>注册完成</h1>
<p>欢迎加入。<a href="user_detail.shtml">完善个人资料</a> | <a href="index.html">首页</a></p>
</body>
</html>
