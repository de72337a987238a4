<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>支付确认</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>支付确认</h1>
<p>订单号 <c:out value="${orderno}"/> | 金额 <c:out value="${money}"/>元</p>
<p>卡号 <c:out value="${card}"/> | 卡类型 <c:choose><c:when test="${type == '1'}">储蓄卡</c:when><c:when test="${type == '2'}">信用卡</c:when><c:otherwise><c:out value="${type}"/></c:otherwise></c:choose> |
  银行编号 <c:out value="${bankno}"/> | 手机号 <c:out value="${phone}"/></p>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payCommit">
  <input type="hidden" name="orderno" value="<c:out value='${orderno}'/>"> <input type="hidden" name="card" value="<c:out value='${card}'/>">
  <input type="hidden" name="type" value="<c:out value='${type}'/>">
  手机号 <input name="phone" value="<c:out value='${phone}'/>"> <button>获取验证码</button></form>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payCheck">
  <input type="hidden" name="orderno" value="<c:out value='${orderno}'/>">
  验证码 <input name="code" size="6">
  信用卡有效期 <input name="cardexpirydate" size="4"> CVN2 <input name="cardcvn2" size="3">
  <button>确认支付</button></form>
<p><a href="tjix.do?method=getUserExchangeList">我的订单</a></p>
</body>
</html>
