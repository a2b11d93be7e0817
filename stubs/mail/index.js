// Stand-in (substitut) de l'adaptador de correu de parse-server: no envia cap correu,
// escriu cada missatge (verificacio d'email, reset de contrasenya, altres) com a fitxer JSON
// a la carpeta MAIL_DIR (per defecte server/data/mail/), perque un test en pugui llegir l'enllac.
// Nom del fitxer: <milisegons>-<tipus>-<adreca>.json ; camps: tipus, to, subject, link, text.
'use strict';

const fs = require('fs');
const path = require('path');

let comptador = 0;

module.exports = function (options) {
  options = options || {};
  const carpeta = process.env.MAIL_DIR || options.carpeta ||
    path.join(__dirname, '..', '..', 'server', 'data', 'mail');

  function escriu(tipus, to, subject, link, text) {
    fs.mkdirSync(carpeta, { recursive: true });
    const adreca = String(to || 'desconegut').replace(/[^A-Za-z0-9@._-]/g, '_');
    comptador++;
    const nom = Date.now() + '-' + comptador + '-' + tipus + '-' + adreca + '.json';
    const mail = { tipus: tipus, to: to, subject: subject, link: link || null, text: text };
    // s'escriu a part i es reanomena, aixi qui llegeix mai veu un fitxer a mitges
    const desti = path.join(carpeta, nom);
    fs.writeFileSync(desti + '.tmp', JSON.stringify(mail, null, 2) + '\n');
    fs.renameSync(desti + '.tmp', desti);
    return Promise.resolve();
  }

  function textEnllac(user, appName, link, que) {
    return 'Hola ' + user.get('username') + ',\n\n' + que + ' a ' + appName + ':\n\n' + link + '\n';
  }

  return {
    sendMail: function ({ to, subject, text }) {
      const enllac = /https?:\/\/\S+/.exec(text || '');
      return escriu('mail', to, subject, enllac ? enllac[0] : null, text);
    },
    sendVerificationEmail: function ({ link, appName, user }) {
      const to = user.get('email');
      return escriu('verificacio', to, 'Verifica el teu email a ' + appName, link,
        textEnllac(user, appName, link, 'Obre aquest enllac per verificar el teu email'));
    },
    sendPasswordResetEmail: function ({ link, appName, user }) {
      const to = user.get('email') || user.get('username');
      return escriu('reset', to, 'Canvi de contrasenya a ' + appName, link,
        textEnllac(user, appName, link, 'Obre aquest enllac per canviar la contrasenya'));
    },
  };
};
