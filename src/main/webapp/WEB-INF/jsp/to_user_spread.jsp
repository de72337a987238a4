<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的推广</title></head>
<body>
<p><a href="index.html">首页</a> | <a href="user_detail.shtml">个人资料</a> | <a href="user_cbd.shtml">配送点</a> | <a href="user_address.shtml">收货地址</a> | <a href="dic.do?method=queryUserVip">会员卡</a> | <a href="dic.do?method=queryUserBankCard">银行卡</a> | <a href="dic.do?method=queryUserSpread">我的推广</a> | <a href="dic.do?method=toResetPassword">修改密码</a> | <a href="dic.do?method=logout">退出</a></p>
<h1>我的推广</h1>
<p>推广所得积分合计 <c:out value="${totalintegral}"/></p>
<table><tr><th>会员</th><th>手机号</th><th>注册时间</th><th>积分</th></tr>
<c:forEach var="r" items="${pageSupport.items}">
<tr><td><c:out value="${r.id}"/></td><td><c:out value="${r.phone}"/></td><td><c:out value="${r.regdate}"/></td><td><c:out value="${r.integral}"/></td></tr>
</c:forEach></table>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <a href="dic.do?method=queryUserSpread&amp;page=${n}">${n}</a></c:forEach></p>
</body>
</html>
