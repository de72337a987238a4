<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的会员卡</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>我的会员卡</h1>
<table><tr><th>会员卡</th><th>类型</th><th>折扣</th><th>累计消费</th><th>领取时间</th><th></th></tr>
<c:forEach var="v" items="${list}">
<tr><td><c:out value="${v.rulename1}"/></td><td><c:out value="${v.type}"/></td><td><c:out value="${v.discount}"/></td>
<td><c:out value="${v.consumetotal}"/></td><td><c:out value="${v.getdate}"/></td>
<td><a href="wap.do?method=delUserVipcard&amp;id=${v.vid}">删除</a></td></tr>
</c:forEach></table>
<p><a href="wap.do?method=getMoreMerchantsVipcard">领取更多会员卡</a></p>
</body>
</html>
