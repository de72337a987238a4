<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改资料</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>修改资料</h1>
<c:set var="u" value="${sessionScope.userdetail}"/>
<p>积分 <c:out value="${integer}"/></p>
<form action="wap.do" method="post"><input type="hidden" name="method" value="updateUserDetail">
  昵称 <input name="username" value="<c:out value='${u.username}'/>">
  性别 <input name="sex" value="<c:out value='${u.sex}'/>" size="2">
  生日 <input name="birthday" value="<c:out value='${u.birthday}'/>">
  邮箱 <input name="email" value="<c:out value='${u.email}'/>">
  QQ <input name="qq" value="<c:out value='${u.qq}'/>"><br>
  省 <input name="province" value="<c:out value='${u.province}'/>">
  市 <input name="city" value="<c:out value='${u.city}'/>">
  区 <input name="county" value="<c:out value='${u.county}'/>">
  位置 <input name="location" value="<c:out value='${u.location}'/>">
  <button>保存</button></form>
</body>
</html>
