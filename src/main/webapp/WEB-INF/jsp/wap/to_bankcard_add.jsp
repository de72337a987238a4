<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>绑定银行卡</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>绑定银行卡</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<c:if test="${not empty size}"><p>已绑定 <c:out value="${size}"/> 张银行卡<c:if test="${size > 0}">（持卡人与身份证号沿用已绑定的卡）</c:if></p></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="userAddBankcard">
  卡号 <input name="bankcardno"> 银行 <input name="bank"> 开户行 <input name="address"> 联行号 <input name="bankno"><br>
  持卡人 <input name="realname"> 身份证号 <input name="identity">
  <button>绑定</button></form>
</body>
</html>
