<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>银行卡支付</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>银行卡支付</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<p>订单号 <c:out value="${ordernumber}"/> | 金额 <c:out value="${money}"/>元</p>
<h2>选择银行卡</h2>
<c:forEach var="k" items="${resultList1}">
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payReadem">
  <input type="hidden" name="orderno" value="<c:out value='${ordernumber}'/>"> <input type="hidden" name="card" value="<c:out value='${k.cardno}'/>">
  <input type="hidden" name="type" value="<c:out value='${k.type}'/>"> <input type="hidden" name="bankno" value="<c:out value='${k.bankno}'/>">
  储蓄卡 <c:out value="${k.cardno} ${k.realname}"/> <button>用此卡支付</button></form>
</c:forEach>
<c:forEach var="k" items="${resultList2}">
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payReadem">
  <input type="hidden" name="orderno" value="<c:out value='${ordernumber}'/>"> <input type="hidden" name="card" value="<c:out value='${k.cardno}'/>">
  <input type="hidden" name="type" value="<c:out value='${k.type}'/>"> <input type="hidden" name="bankno" value="<c:out value='${k.bankno}'/>">
  信用卡 <c:out value="${k.cardno} ${k.realname}"/> <button>用此卡支付</button></form>
</c:forEach>
<c:if test="${empty resultList1 and empty resultList2}"><p>没有可用的银行卡。<a href="dic.do?method=queryUserBankCard">我的银行卡</a></p></c:if>
<h2>手动填写银行卡</h2>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payReadem">
  订单号 <input name="orderno" value="<c:out value='${ordernumber}'/>"> 卡号 <input name="card">
  卡类型 <select name="type"><option value="1">储蓄卡</option><option value="2">信用卡</option></select>
  银行编号 <input name="bankno"> <button>下一步</button></form>
<h2>快捷支付</h2>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payCommit">
  订单号 <input name="orderno" value="<c:out value='${ordernumber}'/>"> 卡号 <input name="card">
  卡类型 <select name="type"><option value="1">储蓄卡</option><option value="2">信用卡</option></select>
  手机号 <input name="phone" value="<c:out value='${sessionScope.phone}'/>"> <button>获取验证码</button></form>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="payCheck">
  订单号 <input name="orderno" value="<c:out value='${ordernumber}'/>"> 验证码 <input name="code" size="6">
  信用卡有效期 <input name="cardexpirydate" size="4"> CVN2 <input name="cardcvn2" size="3"> <button>确认支付</button></form>
</body>
</html>
