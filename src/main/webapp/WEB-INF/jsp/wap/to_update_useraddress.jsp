<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改收货地址</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>修改收货地址</h1>
<form action="wap.do" method="post"><input type="hidden" name="method" value="updateUserAddress">
  <input type="hidden" name="id" value="<c:out value='${list.id}'/>">
  收货人 <input name="name" value="<c:out value='${list.name}'/>"> 电话 <input name="phone" value="<c:out value='${list.phone}'/>">
  邮编 <input name="postcode" value="<c:out value='${list.postcode}'/>"> 省 <input name="province" value="<c:out value='${list.province}'/>">
  市 <input name="city" value="<c:out value='${list.city}'/>"> 区 <input name="county" value="<c:out value='${list.county}'/>">
  地址 <input name="address" value="<c:out value='${list.address}'/>">
  <button>保存</button></form>
</body>
</html>
