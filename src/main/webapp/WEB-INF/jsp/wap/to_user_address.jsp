<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>收货地址</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>收货地址</h1>
<table><tr><th>收货人</th><th>电话</th><th>邮编</th><th>地址</th><th></th></tr>
<c:forEach var="a" items="${list}">
<tr><td><c:out value="${a.name}"/></td><td><c:out value="${a.phone}"/></td><td><c:out value="${a.postcode}"/></td>
<td><c:out value="${a.province}${a.city}${a.county}${a.address}"/></td>
<td><a href="wap.do?method=toUpdateUserAddress&amp;id=${a.id}">修改</a> <a href="wap.do?method=delUserAddress&amp;id=${a.id}">删除</a></td></tr>
</c:forEach></table>
<h2>新增</h2>
<form action="wap.do" method="post"><input type="hidden" name="method" value="addUserAddress">
  收货人 <input name="name"> 电话 <input name="phone"> 邮编 <input name="postcode"> 省 <input name="province">
  市 <input name="city"> 区 <input name="county"> 地址 <input name="address"> <button>新增</button></form>
</body>
</html>
