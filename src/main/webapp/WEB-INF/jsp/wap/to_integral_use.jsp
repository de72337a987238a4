<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分使用记录</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>积分使用记录</h1>
<p>当前积分 <c:out value="${integer}"/></p>
<table><tr><th>时间</th><th>订单号</th><th>消费金额</th><th>抵扣积分</th></tr>
<c:forEach var="r" items="${list}">
<tr><td><c:out value="${r.endpaydate}"/></td><td><c:out value="${r.ordernumber}"/></td><td><c:out value="${r.originalmoney}"/></td><td><c:out value="${r.deductionintegral}"/></td></tr>
</c:forEach></table>
</body>
</html>
