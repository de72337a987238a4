<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>个人资料</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>个人资料</h1>
<c:set var="u" value="${sessionScope.userdetail}"/>
<p><img src="<c:out value='${u.portrait}'/>" alt="头像" width="80"></p>
<p>昵称 <c:out value="${u.username}"/><br>性别 <c:out value="${u.sex}"/><br>生日 <c:out value="${u.birthday}"/><br>
邮箱 <c:out value="${u.email}"/><br>QQ <c:out value="${u.qq}"/><br>
地区 <c:out value="${u.province} ${u.city} ${u.county}"/><br>位置 <c:out value="${u.location}"/><br>
积分 <c:out value="${integer}"/><br>推广码 <c:out value="${sessionScope.tg_sigen}"/></p>
<p><a href="wap.do?method=queryUserDetail&amp;flag=1">修改资料</a></p>
</body>
</html>
