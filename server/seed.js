// Carrega seed.json al servidor Parse amb la master key, per REST.
// Idempotent: cada fila es busca pels camps de "clau"; si ja hi es s'actualitza, si no es crea.
'use strict';

const fs = require('fs');
const path = require('path');

const url = (process.env.PARSE_URL || 'http://localhost:1337/parse').replace(/\/$/, '');
const capcaleres = {
  'X-Parse-Application-Id': 'brarotro',
  'X-Parse-Master-Key': 'brarotroMasterKey',
  'Content-Type': 'application/json',
};

async function crida(metode, ruta, cos) {
  const resp = await fetch(url + ruta, { method: metode, headers: capcaleres, body: cos ? JSON.stringify(cos) : undefined });
  const json = await resp.json();
  if (!resp.ok) throw new Error(metode + ' ' + ruta + ': ' + JSON.stringify(json));
  return json;
}

async function main() {
  const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
  for (const classe of Object.keys(seed)) {
    const { clau, files } = seed[classe];
    let nous = 0, actualitzats = 0;
    for (const fila of files) {
      const where = {};
      for (const camp of clau) where[camp] = fila[camp];
      const trobats = await crida('GET', '/classes/' + classe + '?where=' + encodeURIComponent(JSON.stringify(where)));
      if (trobats.results.length > 0) {
        for (const r of trobats.results) await crida('PUT', '/classes/' + classe + '/' + r.objectId, fila);
        actualitzats++;
      } else {
        await crida('POST', '/classes/' + classe, fila);
        nous++;
      }
    }
    console.log('seed ' + classe + ': ' + nous + ' noves, ' + actualitzats + ' ja hi eren');
  }
}

main().catch((e) => {
  console.error('Error carregant el seed', e);
  process.exit(1);
});
