<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商品详情</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<c:set var="g" value="${goodsmap}"/>
<c:set var="mu" value="${list_merchant}"/>
<h1><c:out value="${g.name}"/></h1>
<c:if test="${not empty g.scopeimg}"><p><img src="<c:out value='${g.scopeimg}'/>" alt="<c:out value='${g.name}'/>" width="200"></p></c:if>
<p>品牌 <c:out value="${g.brand}"/> |
  <c:choose><c:when test="${g.type == '0'}">实物商品（快递）</c:when><c:otherwise>兑换券（凭兑换码到店兑换）</c:otherwise></c:choose></p>
<p>积分 <c:out value="${g.integral}"/> | 积分+现金 <c:out value="${g.pay_integer}"/>积分 + <c:out value="${g.pay_maney}"/>元 |
  价格 <c:out value="${g.pice}"/>元 | 运费 <c:out value="${g.freight}" default="0"/>元/件</p>
<form action="tjix.do" method="post"><input type="hidden" name="method" value="queryExchangeGoods">
  <input type="hidden" name="id" value="${g.id}">
  <input type="hidden" name="goodsintegral" value="<c:out value='${empty g.integral ? 0 : g.integral}'/>">
  数量 <input name="number" value="1" size="3"> <button>立即兑换</button></form>
<p><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}">完整详情</a></p>
<h2>商户 <a href="tjix.do?method=getMerchantsDetails&amp;mid=${mu.id}"><c:out value="${mu.username}"/></a></h2>
<p><c:out value="${mu.province}${mu.city}${mu.county}${mu.address}"/></p>
</body>
</html>
