// Stand-in (substitut) del servei web de receptes que crida webservice/ReceptesWebService:
// GET /receptes?idioma=..[&especie=..] respon un array JSON de receptes (titol, url, idioma,
// especie, bolet; la forma que llegeix utilities/ReceptesJsonUtilities), tretes de receptes.json
// i filtrades per idioma i, si hi es, per especie (nom cientific amb "_": Boletus_edulis).
// Cada recepta te la seva pagina a GET /pagina/<nom>, que es l'url que s'obre a WebActivity.
// Port: RECEPTES_PORT (1338 per defecte). Sense dependencies.
'use strict';

const fs = require('fs');
const http = require('http');
const path = require('path');

const port = parseInt(process.env.RECEPTES_PORT || '1338', 10);
const receptes = JSON.parse(fs.readFileSync(path.join(__dirname, 'receptes.json'), 'utf8'));

function respon(res, codi, tipus, cos) {
  res.writeHead(codi, { 'Content-Type': tipus + '; charset=utf-8' });
  res.end(cos);
}

function escapa(s) {
  return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

const servidor = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://' + (req.headers.host || 'localhost:' + port));
  if (req.method !== 'GET') return respon(res, 405, 'text/plain', 'Nomes GET\n');

  if (url.pathname === '/receptes') {
    const idioma = url.searchParams.get('idioma');
    const especie = url.searchParams.get('especie');
    const llista = receptes
      .filter((r) => !idioma || r.idioma === idioma)
      .filter((r) => !especie || r.especie === especie)
      .map((r) => ({ titol: r.titol, url: url.origin + '/pagina/' + r.pagina, idioma: r.idioma,
        especie: r.especie, bolet: r.bolet }));
    return respon(res, 200, 'application/json', JSON.stringify(llista));
  }

  const pagina = /^\/pagina\/([\w-]+)$/.exec(url.pathname);
  const recepta = pagina && receptes.find((r) => r.pagina === pagina[1]);
  if (recepta) {
    return respon(res, 200, 'text/html', '<!DOCTYPE html><html lang="' + recepta.idioma + '"><head>' +
      '<meta charset="utf-8"><title>' + escapa(recepta.titol) + '</title></head><body><h1>' +
      escapa(recepta.titol) + '</h1>' + recepta.passos.map((p) => '<p>' + escapa(p) + '</p>').join('') +
      '</body></html>\n');
  }
  respon(res, 404, 'text/plain', 'No trobat\n');
});

// start.sh i stop.sh troben el proces per aquest fitxer
if (process.env.RECEPTES_PID_FILE) fs.writeFileSync(process.env.RECEPTES_PID_FILE, String(process.pid));

servidor.listen(port, () => console.log('receptes a http://localhost:' + port + '/receptes'));
