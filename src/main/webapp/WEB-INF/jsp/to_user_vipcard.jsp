<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>会员卡</title></head>
<body>
<p><a href="index.html">首页</a> | <a href="user_detail.shtml">个人资料</a> | <a href="user_cbd.shtml">配送点</a> | <a href="user_address.shtml">收货地址</a> | <a href="dic.do?method=queryUserVip">会员卡</a> | <a href="dic.do?method=queryUserBankCard">银行卡</a> | <a href="dic.do?method=queryUserSpread">我的推广</a> | <a href="dic.do?method=toResetPassword">修改密码</a> | <a href="dic.do?method=logout">退出</a></p>
<h1>会员卡</h1>
<form action="dic.do" method="post"><input type="hidden" name="method" value="queryUserVipByCondition">
  商户名 <input name="storename"> <button>查找</button></form>
<table><tr><th>卡</th><th>商户</th><th>折扣</th><th>领取时间</th></tr>
<c:forEach var="v" items="${pageSupport.items}">
<tr><td><c:out value="${v.type}"/></td><td><c:out value="${empty v.storename ? v.mid : v.storename}"/></td><td><c:out value="${v.discount}"/></td><td><c:out value="${v.getdate}"/></td></tr>
</c:forEach></table>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <a href="dic.do?method=queryUserVip&amp;page=${n}">${n}</a></c:forEach></p>
</body>
</html>
