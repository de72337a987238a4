<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>兑换记录</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>兑换记录</h1>
<table><tr><th>订单号</th><th>商品</th><th>数量</th><th>积分</th><th>金额</th><th>商家</th><th>收货</th><th>兑换码/快递单</th><th>时间</th><th>状态</th></tr>
<c:forEach var="e" items="${list}">
<tr><td><c:out value="${e.orderno}"/></td><td><c:out value="${e.name}"/></td><td><c:out value="${e.number}"/></td>
<td><c:out value="${e.payintegral}"/></td><td><c:out value="${e.paymoney}"/></td><td><c:out value="${e.storename}"/></td>
<td><c:out value="${e.username} ${e.aaddress}"/></td><td><c:out value="${e.expressno}"/></td><td><c:out value="${e.getdate}"/></td>
<td><c:out value="${e.status}"/> <c:if test="${e.status == '1'}"><a href="wap.do?method=confirmExchange&amp;id=${e.id}">确认收货</a></c:if></td></tr>
</c:forEach></table>
</body>
</html>
