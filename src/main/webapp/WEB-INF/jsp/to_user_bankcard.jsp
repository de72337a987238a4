<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>银行卡</title></head>
<body>
<p><a href="index.html">首页</a> | <a href="user_detail.shtml">个人资料</a> | <a href="user_cbd.shtml">配送点</a> | <a href="user_address.shtml">收货地址</a> | <a href="dic.do?method=queryUserVip">会员卡</a> | <a href="dic.do?method=queryUserBankCard">银行卡</a> | <a href="dic.do?method=queryUserSpread">我的推广</a> | <a href="dic.do?method=toResetPassword">修改密码</a> | <a href="dic.do?method=logout">退出</a></p>
<h1>银行卡</h1>
<table><tr><th>银行</th><th>卡号</th><th>持卡人</th></tr>
<c:forEach var="b" items="${list}">
<tr><td><c:out value="${b.bankname}"/></td><td><c:out value="${b.bankcardno}"/></td><td><c:out value="${b.realname}"/></td></tr>
</c:forEach></table>
<form action="dic.do" method="post"><input type="hidden" name="method" value="queryBankNo">
  卡号前几位 <input name="card"> <button>查询所属银行</button></form>
<form action="dic.do" method="post"><input type="hidden" name="method" value="checkBankcard">
  卡号 <input name="bankcardno"> <button>是否已绑定</button></form>
</body>
</html>
