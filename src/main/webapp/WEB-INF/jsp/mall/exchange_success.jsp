<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>兑换成功</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>兑换成功</h1>
<p>订单已提交。兑换券商品的兑换码已通过短信发送到您的手机。</p>
<p><a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="tjix.do?method=getMoreMallAllGoods">继续逛逛</a></p>
</body>
</html>
