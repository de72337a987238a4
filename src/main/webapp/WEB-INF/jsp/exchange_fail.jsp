<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>兑换失败</title></head>
<body>
<h1>兑换失败</h1>
<p><c:out value="${msg}" default="没有找到这件商品，或数量不对。"/></p>
</body>
</html>
