<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>领取会员卡</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>领取会员卡</h1>
<c:set var="v" value="${merchants_vipcard}"/>
<p>商户 <a href="tjix.do?method=getMerchantsDetails&amp;mid=${v.mid}"><c:out value="${v.username}"/></a> |
  会员卡 <c:out value="${v.rulename1}"/> | 折扣 <c:out value="${v.upgrade1}"/> | 升级 <c:out value="${v.discount2}"/></p>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="userAddVipcard">
  <input type="hidden" name="vid" value="${v.id}"> <button>领取会员卡</button></form>
<h2>我的银行卡</h2>
<table><tr><th>银行</th><th>卡号</th><th>持卡人</th><th></th></tr>
<c:forEach var="b" items="${userlist}">
<tr><td><c:out value="${b.bankname}"/></td><td><c:out value="${b.bankcardno}"/></td><td><c:out value="${b.realname}"/></td>
<td><a href="tjix.do?method=delUserBankcard&amp;id=${b.id}">解绑</a></td></tr>
</c:forEach></table>
<h2>添加银行卡</h2>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="userAddBankcard">
  卡号 <input name="bankcardno"> 银行 <input name="bank"> 银行编号 <input name="bankno"> 开户地址 <input name="address">
  姓名 <input name="realname"> 身份证号 <input name="identity"> <button>添加</button></form>
</body>
</html>
