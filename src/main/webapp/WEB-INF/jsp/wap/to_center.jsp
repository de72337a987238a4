<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>个人中心</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>个人中心</h1>
<p>手机号 <c:out value="${phone}"/> | 积分 <c:out value="${integer}"/></p>
<ul>
<li><a href="wap.do?method=queryUserDetail">个人资料</a> (<a href="wap.do?method=queryUserDetail&amp;flag=1">修改</a>)</li>
<li><a href="wap.do?method=queryUserCbd">配送点</a></li>
<li><a href="wap.do?method=queryUserAddress">收货地址</a></li>
<li><a href="wap.do?method=queryUserVip">我的会员卡</a></li>
<li><a href="wap.do?method=queryUserBankCard">我的银行卡</a></li>
<li><a href="wap.do?method=getUserIntegralDeductionList">积分使用记录</a></li>
<li><a href="wap.do?method=getUserIntegralProduceList">积分奖励记录</a></li>
<li><a href="wap.do?method=toQueryUserSpread">我的推广</a></li>
<li><a href="wap.do?method=getUserExchangeList">兑换记录</a></li>
<li><a href="wap.do?method=toUserResetPassword">修改密码</a></li>
</ul>
</body>
</html>
