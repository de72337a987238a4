<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>兑换</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=toUserCenter">个人中心</a> | <a href="wap.do?method=queryUserDetail">个人资料</a> | <a href="wap.do?method=queryUserCbd">配送点</a> | <a href="wap.do?method=queryUserAddress">收货地址</a> | <a href="wap.do?method=queryUserVip">会员卡</a> | <a href="wap.do?method=queryUserBankCard">银行卡</a> | <a href="wap.do?method=getUserIntegralDeductionList">积分使用</a> | <a href="wap.do?method=getUserIntegralProduceList">积分奖励</a> | <a href="wap.do?method=toQueryUserSpread">我的推广</a> | <a href="wap.do?method=getUserExchangeList">兑换记录</a> | <a href="wap.do?method=logout">退出</a></p>
<h1>兑换</h1>
<c:set var="g" value="${list_goods}"/>
<p><c:out value="${g.name}"/> | 单价 <c:out value="${g.integral}"/> 积分 / ￥<c:out value="${g.pice}"/> | 运费 <c:out value="${g.freight}"/><br>
数量 <c:out value="${number}"/> | 合计 <c:out value="${goodsintegraltotal}"/> 积分 | 我的积分 <c:out value="${sessionScope.integer}"/></p>
<h2>用积分兑换</h2>
<form action="wap.do" method="post"><input type="hidden" name="method" value="saveUserExchange">
  <input type="hidden" name="tmid" value="<c:out value='${g.mid}'/>"> <input type="hidden" name="gid" value="<c:out value='${g.id}'/>">
  数量 <input name="number" value="<c:out value='${number}'/>" size="3">
  收货地址 <select name="aid"><c:forEach var="a" items="${addresslist}"><option value="<c:out value='${a.id}'/>"><c:out value="${a.name} ${a.province}${a.city}${a.county}${a.address}"/></option></c:forEach></select>
  <button>兑换</button></form>
<h2>用银行卡支付</h2>
<form action="wap.do" method="post"><input type="hidden" name="method" value="payMoney">
  <input type="hidden" name="tmid" value="<c:out value='${g.mid}'/>"> <input type="hidden" name="gid" value="<c:out value='${g.id}'/>">
  数量 <input name="number" value="<c:out value='${number}'/>" size="3"> 手机号 <input name="phone" value="<c:out value='${sessionScope.phone}'/>">
  收货地址 <select name="aid"><c:forEach var="a" items="${addresslist}"><option value="<c:out value='${a.id}'/>"><c:out value="${a.name} ${a.province}${a.city}${a.county}${a.address}"/></option></c:forEach></select>
  <button>去支付</button></form>
<p><a href="wap.do?method=queryUserAddress">管理收货地址</a></p>
</body>
</html>
