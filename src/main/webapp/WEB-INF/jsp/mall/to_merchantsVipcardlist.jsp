<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>商户会员卡</title></head>
<body>
<p><a href="tjix.do?method=index">商城首页</a> | <a href="tjix.do?method=getMoreMallAllGoods">全部商品</a> | <a href="tjix.do?method=getMoreMerchants">商户</a> | <a href="tjix.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="tjix.do?method=getUserIntegralDeductionList">积分消费</a> | <a href="tjix.do?method=getUserIntegralProduceList">积分收入</a> | <a href="tjix.do?method=getUserExchangeList">我的订单</a> | <a href="user_detail.shtml">个人中心</a></p>
<h1>商户会员卡</h1>
<p>推荐：<c:forEach var="g" items="${goods}"> <a href="tjix.do?method=getMerchantsGoodsDetails&amp;id=${g.id}"><c:out value="${g.name}"/></a></c:forEach></p>
<table><tr><th>商户</th><th>会员卡</th><th>折扣</th><th>升级</th><th></th></tr>
<c:forEach var="v" items="${pageSupport.items}">
<tr><td><a href="tjix.do?method=getMerchantsDetails&amp;mid=${v.mid}"><c:out value="${v.username}"/></a></td>
<td><c:out value="${v.rulename1}"/></td><td><c:out value="${v.upgrade1}"/></td><td><c:out value="${v.discount2}"/></td>
<td><form action="tjix.do" method="post"><input type="hidden" name="method" value="userAddVipcard"><input type="hidden" name="vid" value="${v.id}"><button>领取</button></form>
  <a href="tjix.do?method=toVipcardBindBank&amp;mid=${v.mid}">详情</a></td></tr>
</c:forEach></table>
<p>第 ${pageSupport.currentPageNo}/${pageSupport.totalPageCount} 页，共 ${pageSupport.totalRecordCount} 条
<c:forEach var="n" begin="1" end="${pageSupport.totalPageCount}"> <a href="tjix.do?method=getMoreMerchantsVipcard&amp;page=${n}">${n}</a></c:forEach></p>
<h2>商户</h2>
<p><c:forEach var="m" items="${merchants_user}"> <a href="tjix.do?method=getMerchantsDetails&amp;mid=${m.id}"><c:out value="${m.username}"/></a></c:forEach></p>
</body>
</html>
