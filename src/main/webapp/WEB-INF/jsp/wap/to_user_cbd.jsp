<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>配送点</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>配送点</h1>
<table><tr><th>省</th><th>市</th><th>区</th><th>地址</th><th>位置</th><th></th></tr>
<c:forEach var="d" items="${list}">
<tr><td><c:out value="${d.province}"/></td><td><c:out value="${d.city}"/></td><td><c:out value="${d.county}"/></td>
<td><c:out value="${d.address}"/></td><td><c:out value="${d.location}"/></td>
<td><a href="wap.do?method=toUpdateUserCbd&amp;id=${d.id}">修改</a> <a href="wap.do?method=delUserCdb&amp;id=${d.id}">删除</a></td></tr>
</c:forEach></table>
<h2>新增</h2>
<form action="wap.do" method="post"><input type="hidden" name="method" value="addUserCbd">
  省 <input name="province"> 市 <input name="city"> 区 <input name="county"> 地址 <input name="address"> 位置 <input name="location">
  <button>新增</button></form>
</body>
</html>
