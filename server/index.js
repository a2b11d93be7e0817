// Servidor Parse de BraroTro: parse-server sobre PostgreSQL, a http://localhost:1337/parse
// Els valors es poden canviar amb variables d'entorn (les posa start.sh).
'use strict';

const path = require('path');
// els logs de parse-server van a data/logs (s'ha de fixar abans del require)
process.env.PARSE_SERVER_LOGS_FOLDER = path.join(__dirname, 'data', 'logs');
const { ParseServer } = require('parse-server');

const port = parseInt(process.env.PARSE_PORT || '1337', 10);
const pgPort = process.env.PG_PORT || '5433';

const config = {
  appId: 'brarotro',
  clientKey: 'brarotroClientKey',
  masterKey: 'brarotroMasterKey',
  appName: 'BraroTro',
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:' + pgPort + '/brarotro',
  port: port,
  mountPath: '/parse',
  serverURL: 'http://localhost:' + port + '/parse',
  publicServerURL: process.env.PARSE_PUBLIC_URL || 'http://localhost:' + port + '/parse',
  // l'app crea les seves classes (Tweet, HighScore, BoletCompartit, BoletUsuari)
  allowClientClassCreation: true,
  // l'app mira emailVerified ella mateixa abans de publicar
  verifyUserEmails: true,
  preventLoginWithUnverifiedEmail: false,
  // correu: stand-in que escriu cada correu a un fitxer (stubs/mail)
  emailAdapter: {
    module: path.join(__dirname, '..', 'stubs', 'mail'),
    options: { carpeta: process.env.MAIL_DIR || path.join(__dirname, 'data', 'mail') },
  },
  // valors futurs per defecte (treuen avisos de deprecacio)
  encodeParseObjectInCloudFunction: true,
  enableInsecureAuthAdapters: false,
  logLevel: process.env.PARSE_LOG_LEVEL || 'warn',
};

// start.sh i stop.sh troben el proces per aquest fitxer
if (process.env.PARSE_PID_FILE) {
  require('fs').writeFileSync(process.env.PARSE_PID_FILE, String(process.pid));
}

ParseServer.startApp(config).then(() => {
  console.log('parse-server a ' + config.serverURL);
}).catch((e) => {
  console.error('No arrenca parse-server', e);
  process.exit(1);
});
