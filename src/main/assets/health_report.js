// Week / month report pages: getWeek(period, kind, token) asks the server for the signed-in
// user's readings of that kind and lists those of the last 7 (week) or 30 (month) days.
var SERVER = 'http://localhost:8080/'; // the default of the app's server setting (RequestURL.URL)
var KINDS = {
  blood_pressure: [['pressure', '血压', function (d) { return d.high_pressure + '/' + d.low_pressure + ' mmHg  心率 ' + (d.heart_rate || '-'); }],
                   ['temperature', '体温', function (d) { return d.temperature + ' ℃ (' + (d.temperature_type || '') + ')'; }]],
  blood_sugar: [['blood_sugar', '血糖', function (d) { return d.blood_sugar + ' mmol/L (' + (d.blood_sugar_type == '1' ? '餐后' : '空腹') + ')'; }]],
  blood_oxygen: [['oxygen', '血氧', function (d) { return d.oxygen + ' %  心率 ' + (d.heart_rate || '-'); }]],
  body_fat: [['body_fat', '体重', function (d) { return d.weight + ' kg  BMI ' + (d.bmi || '-'); }]]
};
function getWeek(period, kind, token) {
  var days = period == 'month' ? 30 : 7;
  var since = new Date(Date.now() - days * 86400000);
  var out = document.getElementById('report');
  out.innerHTML = '<h3>' + (period == 'month' ? '本月' : '本周') + '报告</h3>';
  (KINDS[kind] || []).forEach(function (k) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', SERVER + 'qitijiangkang.aspx?action=historyHealthData&token=' + encodeURIComponent(token));
    xhr.setRequestHeader('Content-Type', 'application/json; charset=utf-8');
    xhr.onload = function () {
      var rows = (JSON.parse(xhr.responseText).datalist || []).filter(function (d) {
        return new Date(d.create_time.replace(' ', 'T')) >= since;
      });
      var html = '<h4>' + k[1] + '（' + rows.length + '次）</h4><table>';
      rows.forEach(function (d) {
        html += '<tr><td>' + d.create_time + '</td><td>' + k[2](d) + '</td><td>' + (d.measure_msg || '') + '</td></tr>';
      });
      out.innerHTML += html + '</table>' + (rows.length ? '' : '<p>暂无数据</p>');
    };
    xhr.send(JSON.stringify({type: k[0], page: '1', rows: '1000'}));
  });
}
