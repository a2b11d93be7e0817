// Stand-in (substitut) de l'API de Foursquare que crida externalservices/FourSquareAPI:
// GET /v2/venues/search?ll=lat,lng&radius=..&categoryId=..&limit=.. respon
// {"meta": {"code": 200}, "response": {"venues": [...]}} amb els locals de venues.json que son
// a menys de radius metres de ll (distancia real, en location.distance), de mes a prop a mes
// lluny, d'alguna de les categories demanades (o d'una subcategoria seva), com a molt limit.
// Sense ll valid respon 400 com Foursquare. Port: FOURSQUARE_PORT (1339 per defecte).
// Sense dependencies.
'use strict';

const fs = require('fs');
const http = require('http');
const path = require('path');

const port = parseInt(process.env.FOURSQUARE_PORT || '1339', 10);
const dades = JSON.parse(fs.readFileSync(path.join(__dirname, 'venues.json'), 'utf8'));

function respon(res, codi, cos) {
  res.writeHead(codi, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(cos));
}

function error(res, detall) {
  respon(res, 400, { meta: { code: 400, errorType: 'param_error', errorDetail: detall }, response: {} });
}

// distancia en metres entre dos punts (haversine)
function distancia(lat1, lng1, lat2, lng2) {
  const rad = Math.PI / 180;
  const a = Math.sin((lat2 - lat1) * rad / 2) ** 2 +
    Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin((lng2 - lng1) * rad / 2) ** 2;
  return 2 * 6371000 * Math.asin(Math.sqrt(a));
}

const servidor = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost:' + port);
  if (req.method !== 'GET' || url.pathname !== '/v2/venues/search') {
    return respon(res, 404, { meta: { code: 404, errorType: 'endpoint_error' }, response: {} });
  }
  const ll = (url.searchParams.get('ll') || '').split(',').map(Number);
  if (ll.length !== 2 || ll.some(isNaN)) return error(res, 'Must provide a valid ll');
  const radius = Number(url.searchParams.get('radius') || 100000);
  const limit = Number(url.searchParams.get('limit') || 30);
  const categories = (url.searchParams.get('categoryId') || '').split(',').filter((c) => c);

  const venues = dades.venues
    .filter((v) => categories.length === 0 || v.categories.some((c) =>
      categories.includes(c.id) || categories.includes(dades.pares[c.id])))
    .map((v) => Object.assign({}, v, { location: Object.assign({}, v.location,
      { distance: Math.round(distancia(ll[0], ll[1], v.location.lat, v.location.lng)) }) }))
    .filter((v) => v.location.distance <= radius)
    .sort((a, b) => a.location.distance - b.location.distance)
    .slice(0, limit);
  respon(res, 200, { meta: { code: 200 }, response: { venues: venues } });
});

// start.sh i stop.sh troben el proces per aquest fitxer
if (process.env.FOURSQUARE_PID_FILE) fs.writeFileSync(process.env.FOURSQUARE_PID_FILE, String(process.pid));

servidor.listen(port, () => console.log('foursquare a http://localhost:' + port + '/v2'));
