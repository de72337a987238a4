<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的银行卡</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>我的银行卡</h1>
<table><tr><th>银行</th><th>卡号</th><th>持卡人</th><th>开户行</th><th></th></tr>
<c:forEach var="b" items="${list}">
<tr><td><c:out value="${b.bankname}"/></td><td><c:out value="${b.bankcardno}"/></td><td><c:out value="${b.realname}"/></td>
<td><c:out value="${b.address}"/></td><td><a href="wap.do?method=delUserBankcard&amp;id=${b.id}">删除</a></td></tr>
</c:forEach></table>
<p><a href="wap.do?method=toUserAddBankcard">绑定银行卡</a> | <a href="wap.do?method=queryBindBankcardList">查询已绑定卡信息</a></p>
</body>
</html>
