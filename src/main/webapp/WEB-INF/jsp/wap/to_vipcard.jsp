<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>领取会员卡</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>领取会员卡</h1>
<c:set var="v" value="${merchants_vipcard}"/>
<p>商户 <c:out value="${v.username}"/><br>会员卡 <c:out value="${v.rulename1}"/><br>
升级条件 <c:out value="${v.upgrade1}"/><br>折扣 <c:out value="${v.discount2}"/></p>
<h2>我的银行卡</h2>
<ul><c:forEach var="b" items="${userlist}"><li><c:out value="${b.bankname} ${b.bankcardno}"/></li></c:forEach></ul>
<form action="wap.do" method="post"><input type="hidden" name="method" value="userAddVipcard">
  <input type="hidden" name="vid" value="<c:out value='${v.id}'/>"> <button>领取</button></form>
</body>
</html>
