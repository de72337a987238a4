<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改密码</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>修改密码</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="wap.do" method="post"><input type="hidden" name="method" value="userResetPassword">
  旧密码 <input type="password" name="oldpassword"> 新密码 <input type="password" name="newpassword">
  <button>修改</button></form>
</body>
</html>
