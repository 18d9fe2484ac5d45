/*
 * STAND-IN for the browser script libraries the tags call (the WebFXTree tree, the dt_DynamicTable
 * ordered table and trimString). The real libraries are not part of this project; mvn jetty:run
 * serves this file at /common/js/javascript.js so that the example pages run. The tree is written
 * as a plain list; a click on a head of the ordered table sorts its rows by that column as strings,
 * a second click on the same head reverses them.
 */
var boxType = null;
function imgSrc(path) {}
function setBoxType(type) { boxType = type; }
function trimString(s) { return String(s).replace(/^\s+|\s+$/g, ''); }
function WebFXTreeItem(text, action) {
  this.text = text;
  this.action = action;
  this.children = [];
}
WebFXTreeItem.prototype.add = function (item) { this.children.push(item); };
WebFXTreeItem.prototype.html = function () {
  var box = this.showBox && boxType ? '<input type="' + boxType + '"> ' : '';
  var html = '<li>' + box + '<a href="' + (this.action || '#') + '" target="' + (this.target || '_self') + '">'
      + this.text + '</a>';
  if (this.children.length > 0) {
    html += '<ul>';
    for (var i = 0; i < this.children.length; i++) html += this.children[i].html();
    html += '</ul>';
  }
  return html + '</li>';
};
function WebFXLoadTreeItem(text, src, action) { WebFXTreeItem.call(this, text, action); this.src = src; }
WebFXLoadTreeItem.prototype = WebFXTreeItem.prototype;
function WebFXTree(text) { WebFXTreeItem.call(this, text, ''); this.showRoot = true; }
WebFXTree.prototype = new WebFXTreeItem('', '');
WebFXTree.prototype.setShowRootNode = function (show) { this.showRoot = show; };
WebFXTree.prototype.write = function () {
  var html = this.html();
  if (!this.showRoot) html = html.substring(html.indexOf('<ul>'), html.lastIndexOf('</li>'));
  document.write('<ul>' + html + '</ul>');
};
var dt_CONST_COLUMN_TYPE_STRING = 'string';
function dt_Column(name, type, flag) { this.name = name; this.type = type; this.flag = flag; }
function dt_DynamicTable(table) { this.table = table; this.columns = []; this.rows = []; }
dt_DynamicTable.prototype.addColumn = function (column) { this.columns.push(column); };
dt_DynamicTable.prototype.appendRow = function (values, flag) { this.rows.push(values); };
dt_DynamicTable.prototype.update = function () {
  var self = this, table = this.table, head;
  while (table.rows.length > 0) table.deleteRow(0);
  head = table.insertRow(-1);
  for (var i = 0; i < this.columns.length; i++) {
    var th = document.createElement('th');
    th.innerHTML = this.columns[i].name;
    th.style.cursor = 'pointer';
    th.onclick = (function (column) {
      return function () {
        if (self.orderColumn === column) self.rows.reverse();
        else self.rows.sort(function (a, b) {
          var x = String(a[column]), y = String(b[column]);
          return x < y ? -1 : x > y ? 1 : 0;
        });
        self.orderColumn = column;
        self.update();
      };
    })(i);
    head.appendChild(th);
  }
  for (var r = 0; r < this.rows.length; r++) {
    var tr = table.insertRow(-1);
    for (var c = 0; c < this.rows[r].length; c++) tr.insertCell(-1).innerHTML = this.rows[r][c];
  }
};
