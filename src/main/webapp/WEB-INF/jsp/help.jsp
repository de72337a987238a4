<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>帮助</title></head>
<body>
<h1>帮助</h1>
<p><c:out value="${help}"/></p>
</body>
</html>
