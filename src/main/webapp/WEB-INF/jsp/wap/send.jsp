<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>银行卡支付</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>银行卡支付</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<c:set var="orderno" value="${empty orderno ? param.orderno : orderno}"/>
<c:set var="money" value="${empty money ? param.money : money}"/>
<c:set var="phone" value="${empty phone ? param.phone : phone}"/>
<p>订单号 <c:out value="${orderno}"/> | 金额 <c:out value="${money}"/> | 手机号 <c:out value="${phone}"/></p>
<c:if test="${not empty resultList}">
<table><tr><th>卡号</th><th>银行</th><th>卡类型</th><th>类型代码</th><th>持卡人</th><th>身份证号</th><th>联行号</th></tr>
<c:forEach var="r" items="${resultList}">
<tr><td><c:out value="${r.cardno}"/></td><td><c:out value="${r.bankname}"/></td><td><c:out value="${r.cardtypename}"/></td><td><c:out value="${r.type}"/></td>
<td><c:out value="${r.realname}"/></td><td><c:out value="${r.identity}"/></td><td><c:out value="${r.bankno}"/></td></tr>
</c:forEach></table></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="queryBindBankcardList"><input type="hidden" name="orderno" value="<c:out value='${orderno}'/>"><input type="hidden" name="money" value="<c:out value='${money}'/>"><input type="hidden" name="phone" value="<c:out value='${phone}'/>">
  <button>查询已绑定的卡</button></form>
<form action="wap.do" method="post"><input type="hidden" name="method" value="queryNobindBankcardList"><input type="hidden" name="orderno" value="<c:out value='${orderno}'/>"><input type="hidden" name="money" value="<c:out value='${money}'/>"><input type="hidden" name="phone" value="<c:out value='${phone}'/>">
  卡号 <input name="cardno"> <button>查询此卡</button></form>
<form action="wap.do" method="post"><input type="hidden" name="method" value="payCommit">
  1. 卡号 <input name="card" value="<c:out value='${param.card}'/>"> 卡类型代码 <input name="type" value="<c:out value='${param.type}'/>" size="3">
  订单号 <input name="orderno" value="<c:out value='${orderno}'/>"> 手机号 <input name="phone" value="<c:out value='${phone}'/>">
  <button>提交订单</button></form>
<form action="wap.do" method="post"><input type="hidden" name="method" value="payConfirm">
  2. 短信验证码 <input name="code" size="6"> 订单号 <input name="orderno" value="<c:out value='${orderno}'/>">
  有效期 <input name="cardexpirydate" size="5"> CVN2 <input name="cardcvn2" size="3">
  <button>确认支付</button></form>
</body>
</html>
