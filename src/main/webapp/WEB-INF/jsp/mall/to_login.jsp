<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>请先登录</title></head>
<body>
<h1>请先登录</h1>
<p>您还没有登录，或登录已过期。请登录后再使用积分商城。</p>
<p><a href="to_login.shtml">登录</a> | <a href="index_wap.shtml">手机版首页</a> | <a href="tjix.do?method=index">商城首页</a></p>
</body>
</html>
