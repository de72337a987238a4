<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>积分商城</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>积分商城</h1>
<p>当前城市 <c:out value="${sessionScope.city}" default="未知"/> |
<c:choose><c:when test="${not empty phone}">欢迎您，<c:out value="${phone}"/></c:when><c:otherwise><a href="to_login.shtml">登录</a></c:otherwise></c:choose>
 | <a href="tjix.do?method=getUserLocation">我的位置</a></p>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="updateCity">
  切换城市 <input name="city"> <button>切换</button></form>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="getGoods">
  搜索商品 <input name="word"> <button>搜索</button></form>
<form action="tjix.do" method="get"><input type="hidden" name="method" value="getAllGoodsBig">
  品牌 <select name="brand"><option value="">全部</option>
  <c:forEach var="b" items="${goodsBrand}"><option value="<c:out value='${b.brand}'/>"><c:out value="${b.brand}"/></option></c:forEach></select>
  <c:if test="${not empty goodsType}">分类 <select name="tid"><option value="">全部</option>
  <c:forEach var="t" items="${goodsType}"><option value="<c:out value='${t.tid}'/>"><c:out value="${t.tid}"/></option></c:forEach></select></c:if>
  关键字 <input name="word"> <button>筛选</button></form>
<h2>推荐</h2>
<ul><c:forEach var="i" begin="1" end="5"><c:set var="k">goods${i}</c:set>
<c:forEach var="g" items="${requestScope[k]}"><li><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}"/>积分</li></c:forEach>
</c:forEach></ul>
<c:forEach var="i" begin="0" end="9"><c:set var="k">level${i}</c:set>
<c:if test="${not empty requestScope[k]}">
<h3>楼层 ${i + 1}</h3>
<ul><c:forEach var="g" items="${requestScope[k]}"><li><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.tname}"/> <c:out value="${g.integral}"/>积分 <c:out value="${g.pice}"/>元</li></c:forEach></ul>
</c:if>
</c:forEach>
<c:if test="${not empty list_goods1}">
<h2>商城商品</h2>
<ul><c:forEach var="g" items="${list_goods1}"><li><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}"/>积分 <c:out value="${g.pice}"/>元</li></c:forEach></ul>
</c:if>
<c:if test="${not empty list_goods2}">
<h2>餐饮美食</h2>
<ul><c:forEach var="g" items="${list_goods2}"><li><a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}"/>积分 <c:out value="${g.pice}"/>元</li></c:forEach></ul>
</c:if>
<c:if test="${not empty merchants_vipcard}">
<h2>商户会员卡</h2>
<ul><c:forEach var="v" items="${merchants_vipcard}"><li><c:out value="${v.username} ${v.rulename1}"/> <a href="tjix.do?method=toVipcardBindBank&amp;mid=${v.mid}">领取</a></li></c:forEach></ul>
</c:if>
<h2>商户</h2>
<ul><c:forEach var="m" items="${merchants_user}"><li><a href="tjix.do?method=getMerchantsDetails&amp;mid=${m.id}"><c:out value="${m.username}"/></a> <c:out value="${m.city}${m.county}"/></li></c:forEach></ul>
</body>
</html>
