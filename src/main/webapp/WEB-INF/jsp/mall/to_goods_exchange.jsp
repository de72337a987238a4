<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>确认兑换</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<c:set var="g" value="${goodsmap}"/>
<h1>确认兑换</h1>
<p>商品 <a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a> | 数量 <c:out value="${number}"/> |
  所需积分 <c:out value="${goodsintegraltotal}"/> | 我的积分 <c:out value="${sessionScope.integer}"/></p>
<p>单价：积分+现金 <c:out value="${g.pay_integer}"/>积分 + <c:out value="${g.pay_maney}"/>元 | 现金 <c:out value="${g.pice}"/>元 |
  运费 <c:out value="${g.freight}" default="0"/>元/件</p>
<c:choose>
<c:when test="${g.type == '0'}"><p>实物商品，请选择收货地址。<c:if test="${empty addresslist}">您还没有收货地址，<a href="user_address.shtml">去添加</a>。</c:if></p></c:when>
<c:otherwise><p>兑换券商品，兑换码将以短信发送到您的手机。</p></c:otherwise>
</c:choose>
<h2>提交订单</h2>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="saveUserExchange">
  <input type="hidden" name="gid" value="${g.id}"> <input type="hidden" name="tmid" value="<c:out value='${tmid}'/>">
  数量 <input name="number" value="<c:out value='${number}'/>" size="3">
  <c:if test="${g.type == '0'}">收货地址 <select name="aid"><c:forEach var="a" items="${addresslist}"><option value="${a.id}" <c:if test="${a.defaultstate == '1'}">selected</c:if>><c:out value="${a.name} ${a.phone} ${a.province}${a.city}${a.county}${a.address}"/></option></c:forEach></select></c:if>
  备注 <input name="remark">
  <label><input type="radio" name="exchangetype" value="integral" checked> 积分兑换（现金部分用银行卡支付）</label>
  <label><input type="radio" name="exchangetype" value="money"> 现金购买（银行卡支付）</label>
  <button>提交</button></form>
</body>
</html>
