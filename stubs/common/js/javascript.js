/*
 * STAND-IN for the browser script libraries the tags call (the WebFXTree tree and trimString).
 * The real libraries are not part of this project; mvn jetty:run serves this file at
 * /common/js/javascript.js so that the example pages run. The tree is written as a plain list.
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
