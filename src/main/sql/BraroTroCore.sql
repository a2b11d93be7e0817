-- BraroTroCore species database: the source of the asset src/main/assets/BraroTroCore_1.db
-- Build (from the repository root; delete the old .db first, or rely on the DROPs below):
--   sqlite3 src/main/assets/BraroTroCore_1.db < src/main/sql/BraroTroCore.sql
-- (kept out of assets/: the app takes the last asset whose name starts with BraroTroCore)
-- The <v> in the file name must equal VersioDB.versio (SQLiteHelperCore compares the installed
-- copy's versio with the text between '_' and '.' of the asset name and copies the asset again
-- when they differ). Bump both together when the data changes.
--
-- Read by model/persistence/SQLiteBoletCore:
--   BoletCore   one row per species: id, nomCientific, estacio, diametre, gruixPeu, llargadaPeu,
--               nivellDificultat (1-5: quiz level of the species; the grid's 'most popular' sort is
--               by it, easiest first), nivellComestible (Comestible: 0 mortal, 1 toxic, 2 insipid,
--               3 acceptable/edible, 4 excellent), urlFotos (more photos page; the sheet opens the
--               URL cut at its last '/').
--   estacio     comma-separated 1-based indices into R.array.estacions (5 items), read as
--               1 spring, 2 summer, 3 autumn, 4 winter, 5 all year.
--   diametre, gruixPeu, llargadaPeu: text numbers in cm; the sheet appends the unit labels.
--               'NO' in gruixPeu/llargadaPeu means the part is absent.
--   BoletInfo   per species and language: nomEspecie, altresNoms, comentari (expert comment),
--               descripcio, comentariXef (chef comment, appended to edibility), habitats (one text).
--   idIdioma    everywhere is the app's language code itself (LanguageUtilities.getIdiomaDB =
--               the 'idiomaApp' preference, default 'ca'; codes of model/entity/Idioma:
--               ca, es, en, fr, de, it, pt, eu, gl, pl, da, ru, bg, fi, se; Swedish is 'se' as Idioma.SUEC says).
--   BoletFoto   nomFoto = field name in R.drawable (res/drawable/<nomFoto>.png), found by reflection.
--   BoletSimilar id -> idBoletSimilar (both directions stored), nivellSimilitud 1-3.
--   BoletMorfo/Morfologia, BoletHabitat/Habitats: per-language features and habitats.
--   Dites       sayings per quiz level (idNivell 1-6; 7 = whole game finished) and language.
--   Idioma      the language codes and their names (reference only).
-- Note: every asset whose name starts with 'BraroTroCore' is a candidate and the last one listed
-- wins; listings are sorted, and 'BraroTroCore.sql' sorts before 'BraroTroCore_<v>.db'.

PRAGMA user_version = 1;  -- SQLiteHelperCore's version, so opening it never calls onCreate
BEGIN TRANSACTION;

DROP TABLE IF EXISTS android_metadata;
DROP TABLE IF EXISTS VersioDB;
DROP TABLE IF EXISTS Idioma;
DROP TABLE IF EXISTS BoletCore;
DROP TABLE IF EXISTS BoletInfo;
DROP TABLE IF EXISTS BoletFoto;
DROP TABLE IF EXISTS BoletSimilar;
DROP TABLE IF EXISTS BoletMorfo;
DROP TABLE IF EXISTS Morfologia;
DROP TABLE IF EXISTS BoletHabitat;
DROP TABLE IF EXISTS Habitats;
DROP TABLE IF EXISTS Dites;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE VersioDB (versio TEXT NOT NULL);
INSERT INTO VersioDB (versio) VALUES ('1');

CREATE TABLE Idioma (idIdioma TEXT PRIMARY KEY, nomIdioma TEXT NOT NULL);
INSERT INTO Idioma VALUES ('ca', 'Català');
INSERT INTO Idioma VALUES ('es', 'Español');
INSERT INTO Idioma VALUES ('en', 'English');
INSERT INTO Idioma VALUES ('fr', 'Français');
INSERT INTO Idioma VALUES ('de', 'Deutsch');
INSERT INTO Idioma VALUES ('it', 'Italiano');
INSERT INTO Idioma VALUES ('pt', 'Português');
INSERT INTO Idioma VALUES ('eu', 'Euskera');
INSERT INTO Idioma VALUES ('gl', 'Galego');
INSERT INTO Idioma VALUES ('pl', 'Polski');
INSERT INTO Idioma VALUES ('da', 'Dansk');
INSERT INTO Idioma VALUES ('ru', 'русский');
INSERT INTO Idioma VALUES ('bg', 'български');
INSERT INTO Idioma VALUES ('fi', 'Suomalainen');
INSERT INTO Idioma VALUES ('se', 'Svenska');

CREATE TABLE BoletCore (
  id               INTEGER PRIMARY KEY,
  nomCientific     TEXT NOT NULL,
  estacio          TEXT,
  diametre         TEXT,
  gruixPeu         TEXT,
  llargadaPeu      TEXT,
  nivellDificultat INTEGER NOT NULL CHECK (nivellDificultat BETWEEN 1 AND 5),
  nivellComestible INTEGER NOT NULL CHECK (nivellComestible BETWEEN 0 AND 4),
  urlFotos         TEXT
);
INSERT INTO BoletCore VALUES (1, 'Boletus edulis', '2,3', '8-25', '3-6', '8-20', 1, 4, 'https://commons.wikimedia.org/wiki/Category:Boletus_edulis/');
INSERT INTO BoletCore VALUES (2, 'Amanita muscaria', '3', '8-20', '1.5-3', '10-20', 1, 1, 'https://commons.wikimedia.org/wiki/Category:Amanita_muscaria/');
INSERT INTO BoletCore VALUES (3, 'Lactarius deliciosus', '3,4', '4-12', '1.5-3', '3-7', 2, 4, 'https://commons.wikimedia.org/wiki/Category:Lactarius_deliciosus/');
INSERT INTO BoletCore VALUES (4, 'Macrolepiota procera', '2,3', '10-30', '1-2', '15-40', 2, 3, 'https://commons.wikimedia.org/wiki/Category:Macrolepiota_procera/');
INSERT INTO BoletCore VALUES (5, 'Cantharellus cibarius', '2,3', '3-10', '1-2', '3-8', 3, 4, 'https://commons.wikimedia.org/wiki/Category:Cantharellus_cibarius/');
INSERT INTO BoletCore VALUES (6, 'Amanita phalloides', '2,3', '5-15', '1-2', '8-15', 3, 0, 'https://commons.wikimedia.org/wiki/Category:Amanita_phalloides/');
INSERT INTO BoletCore VALUES (7, 'Omphalotus olearius', '3,4', '5-15', '1-3', '5-15', 4, 1, 'https://commons.wikimedia.org/wiki/Category:Omphalotus_olearius/');
INSERT INTO BoletCore VALUES (8, 'Suillus granulatus', '1,2,3', '4-10', '1-2', '3-8', 4, 2, 'https://commons.wikimedia.org/wiki/Category:Suillus_granulatus/');
INSERT INTO BoletCore VALUES (9, 'Cortinarius orellanus', '2,3', '3-8', '0.7-1.5', '4-9', 5, 0, 'https://commons.wikimedia.org/wiki/Category:Cortinarius_orellanus/');
INSERT INTO BoletCore VALUES (10, 'Laccaria laccata', '5', '1-6', '0.3-1', '3-10', 5, 2, 'https://commons.wikimedia.org/wiki/Category:Laccaria_laccata/');

CREATE TABLE BoletInfo (
  id           INTEGER NOT NULL REFERENCES BoletCore(id),
  idIdioma     TEXT NOT NULL REFERENCES Idioma(idIdioma),
  nomEspecie   TEXT NOT NULL,
  altresNoms   TEXT,
  comentari    TEXT,
  descripcio   TEXT,
  comentariXef TEXT,
  habitats     TEXT,
  PRIMARY KEY (id, idIdioma)
);
-- 1 Boletus edulis
INSERT INTO BoletInfo VALUES (1, 'ca', 'Cep', 'Ceps, Cep de tardor', 'El bolet més buscat dels boscos de muntanya. Talleu-lo net i deixeu el micel·li.', 'Barret bru i gruixut; porus blancs que passen a groc verdós; peu panxut amb reticle blanc.', 'Excel·lent fresc, sec o en conserva.', 'Fagedes, pinedes i castanyedes de muntanya');
INSERT INTO BoletInfo VALUES (1, 'es', 'Boleto comestible', 'Hongo blanco, Calabaza', 'La seta más buscada de los bosques de montaña. Córtala limpia y deja el micelio.', 'Sombrero pardo y carnoso; poros blancos que viran a amarillo verdoso; pie panzudo con retículo blanco.', 'Excelente fresco, seco o en conserva.', 'Hayedos, pinares y castañares de montaña');
INSERT INTO BoletInfo VALUES (1, 'en', 'Penny bun', 'Cep, Porcino, King bolete', 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'fr', 'Cèpe de Bordeaux', 'Cèpe, Gros pied', 'Le champignon le plus recherché des forêts de montagne. Coupez-le proprement.', 'Chapeau brun et charnu ; pores blancs puis jaune verdâtre ; pied ventru réticulé de blanc.', 'Excellent frais, séché ou en conserve.', 'Hêtraies, pinèdes et châtaigneraies de montagne');
INSERT INTO BoletInfo VALUES (1, 'de', 'Steinpilz', 'Herrenpilz', 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'it', 'Porcino', 'Boleto porcino', 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'pt', 'Boleto', 'Tortulho', 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'eu', 'Onddo zuria', NULL, 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'gl', 'Andoa', NULL, 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'pl', 'Borowik szlachetny', 'Prawdziwek', 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'da', 'Karl Johan', NULL, 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'ru', 'Белый гриб', 'Боровик', 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'bg', 'Манатарка', NULL, 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'fi', 'Herkkutatti', NULL, 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
INSERT INTO BoletInfo VALUES (1, 'se', 'Karljohanssvamp', NULL, 'The most sought-after mushroom of mountain woods. Cut it cleanly and leave the mycelium.', 'Brown, fleshy cap; white pores turning greenish yellow; stout stem with a white net.', 'Excellent fresh, dried or preserved.', 'Beech, pine and chestnut woods in the mountains');
-- 2 Amanita muscaria
INSERT INTO BoletInfo VALUES (2, 'ca', 'Reig bord', 'Matamosques', 'Fàcil de reconèixer pel barret vermell amb berrugues blanques. Tòxic.', 'Barret vermell amb restes blanques del vel; làmines blanques; anell i volva en forma de bulb.', NULL, 'Bedollars i pinedes');
INSERT INTO BoletInfo VALUES (2, 'es', 'Matamoscas', 'Falsa oronja', 'Fácil de reconocer por el sombrero rojo con verrugas blancas. Tóxica.', 'Sombrero rojo con restos blancos del velo; láminas blancas; anillo y volva en forma de bulbo.', NULL, 'Abedulares y pinares');
INSERT INTO BoletInfo VALUES (2, 'en', 'Fly agaric', 'Fly amanita', 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'fr', 'Amanite tue-mouches', 'Fausse oronge', 'Facile à reconnaître à son chapeau rouge moucheté de blanc. Toxique.', 'Chapeau rouge avec des restes blancs du voile ; lames blanches ; anneau et volve en bulbe.', NULL, 'Bois de bouleaux et de pins');
INSERT INTO BoletInfo VALUES (2, 'de', 'Fliegenpilz', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'it', 'Ovolo malefico', 'Amanita muscaria', 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'pt', 'Mata-moscas', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'eu', 'Kuleto faltsua', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'gl', 'Mata-moscas', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'pl', 'Muchomor czerwony', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'da', 'Rød fluesvamp', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'ru', 'Мухомор красный', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'bg', 'Червена мухоморка', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'fi', 'Punakärpässieni', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
INSERT INTO BoletInfo VALUES (2, 'se', 'Röd flugsvamp', NULL, 'Easy to spot by its red cap with white warts. Poisonous.', 'Red cap with white veil remnants; white gills; ring and bulbous volva.', NULL, 'Birch and pine woods');
-- 3 Lactarius deliciosus
INSERT INTO BoletInfo VALUES (3, 'ca', 'Rovelló', 'Pinetell', 'El bolet més popular de Catalunya. Deixa anar un làtex taronja.', 'Barret taronja amb cercles concèntrics; làmines taronja; taques verdes on es toca.', 'Boníssim a la brasa amb all i julivert.', 'Pinedes');
INSERT INTO BoletInfo VALUES (3, 'es', 'Níscalo', 'Robellón, Mízcalo', 'Una de las setas más populares. Suelta un látex naranja.', 'Sombrero naranja con círculos concéntricos; láminas naranja; manchas verdes al tocarlo.', 'Buenísimo a la brasa con ajo y perejil.', 'Pinares');
INSERT INTO BoletInfo VALUES (3, 'en', 'Saffron milk cap', 'Red pine mushroom', 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'fr', 'Lactaire délicieux', NULL, 'Très apprécié en Catalogne. Il laisse couler un lait orange.', 'Chapeau orange zoné ; lames orange ; taches vertes au toucher.', 'Délicieux grillé avec ail et persil.', 'Pinèdes');
INSERT INTO BoletInfo VALUES (3, 'de', 'Edel-Reizker', 'Echter Reizker', 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'it', 'Lattario delizioso', 'Sanguinello', 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'pt', 'Míscaro', 'Sancha', 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'eu', 'Esnegorri', NULL, 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'gl', 'Níscaro', NULL, 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'pl', 'Mleczaj rydz', 'Rydz', 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'da', 'Velsmagende mælkehat', NULL, 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'ru', 'Рыжик', 'Рыжик сосновый', 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'bg', 'Рижика', NULL, 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'fi', 'Männynleppärousku', NULL, 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
INSERT INTO BoletInfo VALUES (3, 'se', 'Läcker riska', NULL, 'A very popular mushroom in Spain. It bleeds an orange milk.', 'Orange cap with concentric rings; orange gills; bruises green.', 'Delicious grilled with garlic and parsley.', 'Pine woods');
-- 4 Macrolepiota procera
INSERT INTO BoletInfo VALUES (4, 'ca', 'Paloma', 'Apagallums, Cogomella', 'Colliu només exemplars grans amb l''anell mòbil; els joves es confonen amb amanites.', 'Barret gran amb escates brunes; peu alt amb dibuix en zig-zag; anell doble mòbil.', 'Bo arrebossat; el peu és fibrós i no es menja.', 'Prats, clarianes i vores de bosc');
INSERT INTO BoletInfo VALUES (4, 'es', 'Parasol', 'Galamperna, Apagador', 'Recoge solo ejemplares grandes con el anillo móvil; los jóvenes se confunden con amanitas.', 'Sombrero grande con escamas pardas; pie alto con dibujo en zigzag; anillo doble móvil.', 'Bueno rebozado; el pie es fibroso y no se come.', 'Prados, claros y bordes de bosque');
INSERT INTO BoletInfo VALUES (4, 'en', 'Parasol mushroom', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'fr', 'Coulemelle', 'Lépiote élevée', 'Ne cueillez que les grands exemplaires à anneau mobile ; les jeunes se confondent avec des amanites.', 'Grand chapeau à écailles brunes ; pied haut tigré ; anneau double coulissant.', 'Bonne panée ; le pied est fibreux.', 'Prés, clairières et lisières');
INSERT INTO BoletInfo VALUES (4, 'de', 'Parasol', 'Riesenschirmling', 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'it', 'Mazza di tamburo', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'pt', 'Frade', 'Tortulho', 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'eu', 'Galanperna', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'gl', 'Parasol', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'pl', 'Czubajka kania', 'Kania', 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'da', 'Stor parasolhat', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'ru', 'Гриб-зонтик пёстрый', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'bg', 'Сърнела', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'fi', 'Ukonsieni', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
INSERT INTO BoletInfo VALUES (4, 'se', 'Stolt fjällskivling', NULL, 'Pick only large caps with a movable ring; young ones can be mistaken for amanitas.', 'Large cap with brown scales; tall snake-skin stem; double movable ring.', 'Good fried in batter; the stem is fibrous and not eaten.', 'Meadows, clearings and wood edges');
-- 5 Cantharellus cibarius
INSERT INTO BoletInfo VALUES (5, 'ca', 'Rossinyol', NULL, 'No té làmines sinó plecs. Compte amb la gírgola d''olivera, tòxica.', 'Bolet groc ou amb plecs decurrents que baixen pel peu; olor afruitada.', 'Excel·lent saltat; aguanta bé la cocció.', 'Alzinars, rouredes i fagedes');
INSERT INTO BoletInfo VALUES (5, 'es', 'Rebozuelo', 'Cabrito, Chantarela', 'No tiene láminas sino pliegues. Cuidado con la seta del olivo, tóxica.', 'Seta amarillo huevo con pliegues decurrentes; olor afrutado.', 'Excelente salteado; aguanta bien la cocción.', 'Encinares, robledales y hayedos');
INSERT INTO BoletInfo VALUES (5, 'en', 'Chanterelle', 'Golden chanterelle', 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'fr', 'Girolle', 'Chanterelle', 'Plis et non lames. Attention au clitocybe de l''olivier, toxique.', 'Champignon jaune d''œuf à plis décurrents ; odeur fruitée.', 'Excellente sautée.', 'Chênaies et hêtraies');
INSERT INTO BoletInfo VALUES (5, 'de', 'Pfifferling', 'Eierschwamm', 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'it', 'Gallinaccio', 'Finferlo', 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'pt', 'Cantarelo', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'eu', 'Ziza horia', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'gl', 'Cantarela', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'pl', 'Pieprznik jadalny', 'Kurka', 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'da', 'Almindelig kantarel', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'ru', 'Лисичка обыкновенная', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'bg', 'Пачи крак', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'fi', 'Kantarelli', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
INSERT INTO BoletInfo VALUES (5, 'se', 'Kantarell', NULL, 'It has ridges, not true gills. Beware of the toxic Jack-o''-lantern.', 'Egg-yellow mushroom with forked ridges running down the stem; fruity smell.', 'Excellent sautéed; keeps well when cooked.', 'Oak and beech woods');
-- 6 Amanita phalloides
INSERT INTO BoletInfo VALUES (6, 'ca', 'Farinera borda', NULL, 'Mortal. Responsable de la majoria d''intoxicacions greus. Mireu sempre la volva.', 'Barret verd oliva; làmines blanques; anell blanc; volva blanca en forma de sac a la base.', NULL, 'Alzinars, rouredes i castanyedes');
INSERT INTO BoletInfo VALUES (6, 'es', 'Oronja verde', 'Cicuta verde', 'Mortal. Causa la mayoría de intoxicaciones graves. Mira siempre la volva.', 'Sombrero verde oliva; láminas blancas; anillo blanco; volva blanca en forma de saco.', NULL, 'Encinares, robledales y castañares');
INSERT INTO BoletInfo VALUES (6, 'en', 'Death cap', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'fr', 'Amanite phalloïde', 'Calice de la mort', 'Mortelle. Cause de la plupart des intoxications graves. Cherchez toujours la volve.', 'Chapeau vert olive ; lames blanches ; anneau blanc ; volve blanche en sac.', NULL, 'Chênaies et châtaigneraies');
INSERT INTO BoletInfo VALUES (6, 'de', 'Grüner Knollenblätterpilz', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'it', 'Tignosa verdognola', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'pt', 'Cicuta verde', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'eu', 'Death cap', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'gl', 'Death cap', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'pl', 'Muchomor zielonawy', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'da', 'Grøn fluesvamp', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'ru', 'Бледная поганка', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'bg', 'Зелена мухоморка', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'fi', 'Kavalakärpässieni', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
INSERT INTO BoletInfo VALUES (6, 'se', 'Lömsk flugsvamp', NULL, 'Deadly. It causes most fatal mushroom poisonings. Always look for the volva.', 'Olive-green cap; white gills; white ring; white sac-like volva at the base.', NULL, 'Oak and chestnut woods');
-- 7 Omphalotus olearius
INSERT INTO BoletInfo VALUES (7, 'ca', 'Gírgola d''olivera', NULL, 'Tòxic. Creix en grups sobre soques d''olivera i es confon amb el rossinyol.', 'Taronja viu, en grups; làmines veritables i decurrents; luminescent a les fosques.', NULL, 'Soques d''olivera, alzina i roure');
INSERT INTO BoletInfo VALUES (7, 'es', 'Seta del olivo', NULL, 'Tóxica. Crece en grupos sobre tocones de olivo y se confunde con el rebozuelo.', 'Naranja vivo, en grupos; láminas verdaderas y decurrentes; luminiscente en la oscuridad.', NULL, 'Tocones de olivo, encina y roble');
INSERT INTO BoletInfo VALUES (7, 'en', 'Jack-o''-lantern mushroom', 'Olive tree mushroom', 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'fr', 'Clitocybe de l''olivier', NULL, 'Toxique. Pousse en touffes sur les souches d''olivier ; confondu avec la girolle.', 'Orange vif, en touffes ; vraies lames décurrentes ; luminescent dans le noir.', NULL, 'Souches d''olivier et de chêne');
INSERT INTO BoletInfo VALUES (7, 'de', 'Leuchtender Ölbaumpilz', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'it', 'Fungo dell''olivo', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'pt', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'eu', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'gl', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'pl', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'da', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'ru', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'bg', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'fi', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
INSERT INTO BoletInfo VALUES (7, 'se', 'Jack-o''-lantern mushroom', NULL, 'Poisonous. Grows in clusters on olive stumps and is mistaken for the chanterelle.', 'Bright orange, clustered; true decurrent gills; glows faintly in the dark.', NULL, 'Olive, holm oak and oak stumps');
-- 8 Suillus granulatus
INSERT INTO BoletInfo VALUES (8, 'ca', 'Molleric', NULL, 'Comestible de poca qualitat; traieu-ne la cutícula enganxosa.', 'Barret bru groguenc i viscós; porus grocs que deixen anar gotetes; peu sense anell.', 'Insípid; millor en barreja.', 'Pinedes');
INSERT INTO BoletInfo VALUES (8, 'es', 'Boleto granulado', NULL, 'Comestible de poca calidad; quita la cutícula pegajosa.', 'Sombrero pardo amarillento y viscoso; poros amarillos que gotean; pie sin anillo.', 'Insípido; mejor en mezcla.', 'Pinares');
INSERT INTO BoletInfo VALUES (8, 'en', 'Weeping bolete', 'Granulated bolete', 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'fr', 'Bolet granulé', NULL, 'Comestible médiocre ; retirez la cuticule visqueuse.', 'Chapeau brun jaunâtre visqueux ; pores jaunes perlant de gouttelettes ; pied sans anneau.', 'Fade ; mieux en mélange.', 'Pinèdes');
INSERT INTO BoletInfo VALUES (8, 'de', 'Körnchenröhrling', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'it', 'Pinarolo', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'pt', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'eu', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'gl', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'pl', 'Maślak ziarnisty', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'da', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'ru', 'Маслёнок зернистый', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'bg', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'fi', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
INSERT INTO BoletInfo VALUES (8, 'se', 'Weeping bolete', NULL, 'Edible but poor; peel off the slimy skin.', 'Slimy yellow-brown cap; yellow pores that weep droplets; stem without a ring.', 'Bland; best mixed with other mushrooms.', 'Pine woods');
-- 9 Cortinarius orellanus
INSERT INTO BoletInfo VALUES (9, 'ca', 'Cortinari de muntanya', NULL, 'Mortal: danya els ronyons i els símptomes poden trigar dies a aparèixer.', 'Barret bru ataronjat i sec; làmines rovellades; restes de cortina al peu.', NULL, 'Boscos de coníferes i planifolis àcids');
INSERT INTO BoletInfo VALUES (9, 'es', 'Cortinario de montaña', NULL, 'Mortal: daña los riñones y los síntomas pueden tardar días en aparecer.', 'Sombrero pardo anaranjado y seco; láminas herrumbrosas; restos de cortina en el pie.', NULL, 'Bosques de coníferas y frondosas ácidos');
INSERT INTO BoletInfo VALUES (9, 'en', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'fr', 'Cortinaire des montagnes', NULL, 'Mortel : il détruit les reins et les symptômes peuvent tarder des jours.', 'Chapeau sec brun orangé ; lames rouille ; restes de cortine sur le pied.', NULL, 'Bois acides de conifères et de feuillus');
INSERT INTO BoletInfo VALUES (9, 'de', 'Orangefuchsiger Raukopf', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'it', 'Cortinario orellano', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'pt', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'eu', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'gl', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'pl', 'Zasłonak rudy', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'da', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'ru', 'Паутинник оранжево-красный', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'bg', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'fi', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
INSERT INTO BoletInfo VALUES (9, 'se', 'Fool''s webcap', NULL, 'Deadly: it damages the kidneys and symptoms may take days to appear.', 'Dry orange-brown cap; rusty gills; cortina remnants on the stem.', NULL, 'Acid conifer and broadleaf woods');
-- 10 Laccaria laccata
INSERT INTO BoletInfo VALUES (10, 'ca', 'Laccària lacada', NULL, 'Comestible però de poc valor; el seu color canvia tant que enganya fins i tot els experts.', 'Bolet petit rosat ataronjat; làmines gruixudes i espaiades; peu fibrós.', 'Insípid; el peu és dur.', 'Pinedes, rouredes i bruguerars');
INSERT INTO BoletInfo VALUES (10, 'es', 'Lacaria lacada', NULL, 'Comestible pero de poco valor; su color cambia tanto que engaña incluso a los expertos.', 'Seta pequeña rosado anaranjada; láminas gruesas y espaciadas; pie fibroso.', 'Insípida; el pie es duro.', 'Pinares, robledales y brezales');
INSERT INTO BoletInfo VALUES (10, 'en', 'Deceiver', 'Waxy laccaria', 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'fr', 'Laccaire laqué', NULL, 'Comestible sans grand intérêt ; sa couleur varie tant qu''il trompe même les experts.', 'Petit champignon rose orangé ; lames épaisses et espacées ; pied fibreux.', 'Fade ; le pied est coriace.', 'Pinèdes, chênaies et landes');
INSERT INTO BoletInfo VALUES (10, 'de', 'Rötlicher Lacktrichterling', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'it', 'Laccaria laccata', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'pt', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'eu', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'gl', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'pl', 'Lakówka pospolita', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'da', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'ru', 'Лаковица розовая', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'bg', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'fi', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');
INSERT INTO BoletInfo VALUES (10, 'se', 'Deceiver', NULL, 'Edible but of little value; its colour varies so much it fools even experts.', 'Small pinkish-orange mushroom; thick, widely spaced gills; fibrous stem.', 'Bland; the stem is tough.', 'Pine and oak woods, heaths');

CREATE TABLE BoletFoto (id INTEGER NOT NULL REFERENCES BoletCore(id), nomFoto TEXT NOT NULL, PRIMARY KEY (id, nomFoto));
INSERT INTO BoletFoto VALUES (1, 'foto_boletus_edulis_1');
INSERT INTO BoletFoto VALUES (1, 'foto_boletus_edulis_2');
INSERT INTO BoletFoto VALUES (2, 'foto_amanita_muscaria_1');
INSERT INTO BoletFoto VALUES (2, 'foto_amanita_muscaria_2');
INSERT INTO BoletFoto VALUES (3, 'foto_lactarius_deliciosus_1');
INSERT INTO BoletFoto VALUES (3, 'foto_lactarius_deliciosus_2');
INSERT INTO BoletFoto VALUES (4, 'foto_macrolepiota_procera_1');
INSERT INTO BoletFoto VALUES (5, 'foto_cantharellus_cibarius_1');
INSERT INTO BoletFoto VALUES (5, 'foto_cantharellus_cibarius_2');
INSERT INTO BoletFoto VALUES (6, 'foto_amanita_phalloides_1');
INSERT INTO BoletFoto VALUES (6, 'foto_amanita_phalloides_2');
INSERT INTO BoletFoto VALUES (7, 'foto_omphalotus_olearius_1');
INSERT INTO BoletFoto VALUES (8, 'foto_suillus_granulatus_1');
INSERT INTO BoletFoto VALUES (9, 'foto_cortinarius_orellanus_1');
INSERT INTO BoletFoto VALUES (10, 'foto_laccaria_laccata_1');

CREATE TABLE BoletSimilar (id INTEGER NOT NULL REFERENCES BoletCore(id), idBoletSimilar INTEGER NOT NULL REFERENCES BoletCore(id), nivellSimilitud INTEGER, PRIMARY KEY (id, idBoletSimilar));
INSERT INTO BoletSimilar VALUES (1, 8, 2);
INSERT INTO BoletSimilar VALUES (8, 1, 2);
INSERT INTO BoletSimilar VALUES (2, 6, 1);
INSERT INTO BoletSimilar VALUES (6, 2, 1);
INSERT INTO BoletSimilar VALUES (4, 6, 2);
INSERT INTO BoletSimilar VALUES (6, 4, 2);
INSERT INTO BoletSimilar VALUES (5, 7, 3);
INSERT INTO BoletSimilar VALUES (7, 5, 3);
INSERT INTO BoletSimilar VALUES (9, 10, 2);
INSERT INTO BoletSimilar VALUES (10, 9, 2);
INSERT INTO BoletSimilar VALUES (3, 5, 1);
INSERT INTO BoletSimilar VALUES (5, 3, 1);

CREATE TABLE Morfologia (idMorfo INTEGER NOT NULL, idIdioma TEXT NOT NULL REFERENCES Idioma(idIdioma), nomMorfo TEXT NOT NULL, PRIMARY KEY (idMorfo, idIdioma));
INSERT INTO Morfologia VALUES (1, 'ca', 'Làmines');
INSERT INTO Morfologia VALUES (1, 'es', 'Láminas');
INSERT INTO Morfologia VALUES (1, 'en', 'Gills');
INSERT INTO Morfologia VALUES (1, 'fr', 'Lames');
INSERT INTO Morfologia VALUES (1, 'de', 'Gills');
INSERT INTO Morfologia VALUES (1, 'it', 'Gills');
INSERT INTO Morfologia VALUES (1, 'pt', 'Gills');
INSERT INTO Morfologia VALUES (1, 'eu', 'Gills');
INSERT INTO Morfologia VALUES (1, 'gl', 'Gills');
INSERT INTO Morfologia VALUES (1, 'pl', 'Gills');
INSERT INTO Morfologia VALUES (1, 'da', 'Gills');
INSERT INTO Morfologia VALUES (1, 'ru', 'Gills');
INSERT INTO Morfologia VALUES (1, 'bg', 'Gills');
INSERT INTO Morfologia VALUES (1, 'fi', 'Gills');
INSERT INTO Morfologia VALUES (1, 'se', 'Gills');
INSERT INTO Morfologia VALUES (2, 'ca', 'Porus');
INSERT INTO Morfologia VALUES (2, 'es', 'Poros');
INSERT INTO Morfologia VALUES (2, 'en', 'Pores');
INSERT INTO Morfologia VALUES (2, 'fr', 'Pores');
INSERT INTO Morfologia VALUES (2, 'de', 'Pores');
INSERT INTO Morfologia VALUES (2, 'it', 'Pores');
INSERT INTO Morfologia VALUES (2, 'pt', 'Pores');
INSERT INTO Morfologia VALUES (2, 'eu', 'Pores');
INSERT INTO Morfologia VALUES (2, 'gl', 'Pores');
INSERT INTO Morfologia VALUES (2, 'pl', 'Pores');
INSERT INTO Morfologia VALUES (2, 'da', 'Pores');
INSERT INTO Morfologia VALUES (2, 'ru', 'Pores');
INSERT INTO Morfologia VALUES (2, 'bg', 'Pores');
INSERT INTO Morfologia VALUES (2, 'fi', 'Pores');
INSERT INTO Morfologia VALUES (2, 'se', 'Pores');
INSERT INTO Morfologia VALUES (3, 'ca', 'Plecs');
INSERT INTO Morfologia VALUES (3, 'es', 'Pliegues');
INSERT INTO Morfologia VALUES (3, 'en', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'fr', 'Plis');
INSERT INTO Morfologia VALUES (3, 'de', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'it', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'pt', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'eu', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'gl', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'pl', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'da', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'ru', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'bg', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'fi', 'Ridges');
INSERT INTO Morfologia VALUES (3, 'se', 'Ridges');
INSERT INTO Morfologia VALUES (4, 'ca', 'Anell');
INSERT INTO Morfologia VALUES (4, 'es', 'Anillo');
INSERT INTO Morfologia VALUES (4, 'en', 'Ring');
INSERT INTO Morfologia VALUES (4, 'fr', 'Anneau');
INSERT INTO Morfologia VALUES (4, 'de', 'Ring');
INSERT INTO Morfologia VALUES (4, 'it', 'Ring');
INSERT INTO Morfologia VALUES (4, 'pt', 'Ring');
INSERT INTO Morfologia VALUES (4, 'eu', 'Ring');
INSERT INTO Morfologia VALUES (4, 'gl', 'Ring');
INSERT INTO Morfologia VALUES (4, 'pl', 'Ring');
INSERT INTO Morfologia VALUES (4, 'da', 'Ring');
INSERT INTO Morfologia VALUES (4, 'ru', 'Ring');
INSERT INTO Morfologia VALUES (4, 'bg', 'Ring');
INSERT INTO Morfologia VALUES (4, 'fi', 'Ring');
INSERT INTO Morfologia VALUES (4, 'se', 'Ring');
INSERT INTO Morfologia VALUES (5, 'ca', 'Volva');
INSERT INTO Morfologia VALUES (5, 'es', 'Volva');
INSERT INTO Morfologia VALUES (5, 'en', 'Volva');
INSERT INTO Morfologia VALUES (5, 'fr', 'Volve');
INSERT INTO Morfologia VALUES (5, 'de', 'Volva');
INSERT INTO Morfologia VALUES (5, 'it', 'Volva');
INSERT INTO Morfologia VALUES (5, 'pt', 'Volva');
INSERT INTO Morfologia VALUES (5, 'eu', 'Volva');
INSERT INTO Morfologia VALUES (5, 'gl', 'Volva');
INSERT INTO Morfologia VALUES (5, 'pl', 'Volva');
INSERT INTO Morfologia VALUES (5, 'da', 'Volva');
INSERT INTO Morfologia VALUES (5, 'ru', 'Volva');
INSERT INTO Morfologia VALUES (5, 'bg', 'Volva');
INSERT INTO Morfologia VALUES (5, 'fi', 'Volva');
INSERT INTO Morfologia VALUES (5, 'se', 'Volva');
INSERT INTO Morfologia VALUES (6, 'ca', 'Làtex');
INSERT INTO Morfologia VALUES (6, 'es', 'Látex');
INSERT INTO Morfologia VALUES (6, 'en', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'fr', 'Lait (latex)');
INSERT INTO Morfologia VALUES (6, 'de', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'it', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'pt', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'eu', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'gl', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'pl', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'da', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'ru', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'bg', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'fi', 'Milk (latex)');
INSERT INTO Morfologia VALUES (6, 'se', 'Milk (latex)');
INSERT INTO Morfologia VALUES (7, 'ca', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'es', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'en', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'fr', 'Cortine');
INSERT INTO Morfologia VALUES (7, 'de', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'it', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'pt', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'eu', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'gl', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'pl', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'da', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'ru', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'bg', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'fi', 'Cortina');
INSERT INTO Morfologia VALUES (7, 'se', 'Cortina');

CREATE TABLE BoletMorfo (id INTEGER NOT NULL REFERENCES BoletCore(id), idMorfo INTEGER NOT NULL, PRIMARY KEY (id, idMorfo));
INSERT INTO BoletMorfo VALUES (1, 2);
INSERT INTO BoletMorfo VALUES (2, 1);
INSERT INTO BoletMorfo VALUES (2, 4);
INSERT INTO BoletMorfo VALUES (2, 5);
INSERT INTO BoletMorfo VALUES (3, 1);
INSERT INTO BoletMorfo VALUES (3, 6);
INSERT INTO BoletMorfo VALUES (4, 1);
INSERT INTO BoletMorfo VALUES (4, 4);
INSERT INTO BoletMorfo VALUES (5, 3);
INSERT INTO BoletMorfo VALUES (6, 1);
INSERT INTO BoletMorfo VALUES (6, 4);
INSERT INTO BoletMorfo VALUES (6, 5);
INSERT INTO BoletMorfo VALUES (7, 1);
INSERT INTO BoletMorfo VALUES (8, 2);
INSERT INTO BoletMorfo VALUES (9, 1);
INSERT INTO BoletMorfo VALUES (9, 7);
INSERT INTO BoletMorfo VALUES (10, 1);

CREATE TABLE Habitats (idHabitat INTEGER NOT NULL, idIdioma TEXT NOT NULL REFERENCES Idioma(idIdioma), nomHabitat TEXT NOT NULL, PRIMARY KEY (idHabitat, idIdioma));
INSERT INTO Habitats VALUES (1, 'ca', 'Pinedes');
INSERT INTO Habitats VALUES (1, 'es', 'Pinares');
INSERT INTO Habitats VALUES (1, 'en', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'fr', 'Pinèdes');
INSERT INTO Habitats VALUES (1, 'de', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'it', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'pt', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'eu', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'gl', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'pl', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'da', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'ru', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'bg', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'fi', 'Pine woods');
INSERT INTO Habitats VALUES (1, 'se', 'Pine woods');
INSERT INTO Habitats VALUES (2, 'ca', 'Alzinars i rouredes');
INSERT INTO Habitats VALUES (2, 'es', 'Encinares y robledales');
INSERT INTO Habitats VALUES (2, 'en', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'fr', 'Chênaies');
INSERT INTO Habitats VALUES (2, 'de', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'it', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'pt', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'eu', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'gl', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'pl', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'da', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'ru', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'bg', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'fi', 'Oak woods');
INSERT INTO Habitats VALUES (2, 'se', 'Oak woods');
INSERT INTO Habitats VALUES (3, 'ca', 'Fagedes i castanyedes');
INSERT INTO Habitats VALUES (3, 'es', 'Hayedos y castañares');
INSERT INTO Habitats VALUES (3, 'en', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'fr', 'Hêtraies et châtaigneraies');
INSERT INTO Habitats VALUES (3, 'de', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'it', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'pt', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'eu', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'gl', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'pl', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'da', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'ru', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'bg', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'fi', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (3, 'se', 'Beech and chestnut woods');
INSERT INTO Habitats VALUES (4, 'ca', 'Prats i clarianes');
INSERT INTO Habitats VALUES (4, 'es', 'Prados y claros');
INSERT INTO Habitats VALUES (4, 'en', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'fr', 'Prés et clairières');
INSERT INTO Habitats VALUES (4, 'de', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'it', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'pt', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'eu', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'gl', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'pl', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'da', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'ru', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'bg', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'fi', 'Meadows and clearings');
INSERT INTO Habitats VALUES (4, 'se', 'Meadows and clearings');
INSERT INTO Habitats VALUES (5, 'ca', 'Soques d''olivera');
INSERT INTO Habitats VALUES (5, 'es', 'Tocones de olivo');
INSERT INTO Habitats VALUES (5, 'en', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'fr', 'Souches d''olivier');
INSERT INTO Habitats VALUES (5, 'de', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'it', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'pt', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'eu', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'gl', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'pl', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'da', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'ru', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'bg', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'fi', 'Olive stumps');
INSERT INTO Habitats VALUES (5, 'se', 'Olive stumps');
INSERT INTO Habitats VALUES (6, 'ca', 'Bedollars');
INSERT INTO Habitats VALUES (6, 'es', 'Abedulares');
INSERT INTO Habitats VALUES (6, 'en', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'fr', 'Boulaies');
INSERT INTO Habitats VALUES (6, 'de', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'it', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'pt', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'eu', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'gl', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'pl', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'da', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'ru', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'bg', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'fi', 'Birch woods');
INSERT INTO Habitats VALUES (6, 'se', 'Birch woods');

CREATE TABLE BoletHabitat (id INTEGER NOT NULL REFERENCES BoletCore(id), idHabitat INTEGER NOT NULL, PRIMARY KEY (id, idHabitat));
INSERT INTO BoletHabitat VALUES (1, 1);
INSERT INTO BoletHabitat VALUES (1, 3);
INSERT INTO BoletHabitat VALUES (2, 6);
INSERT INTO BoletHabitat VALUES (2, 1);
INSERT INTO BoletHabitat VALUES (3, 1);
INSERT INTO BoletHabitat VALUES (4, 4);
INSERT INTO BoletHabitat VALUES (5, 2);
INSERT INTO BoletHabitat VALUES (5, 3);
INSERT INTO BoletHabitat VALUES (6, 2);
INSERT INTO BoletHabitat VALUES (6, 3);
INSERT INTO BoletHabitat VALUES (7, 5);
INSERT INTO BoletHabitat VALUES (7, 2);
INSERT INTO BoletHabitat VALUES (8, 1);
INSERT INTO BoletHabitat VALUES (9, 1);
INSERT INTO BoletHabitat VALUES (9, 2);
INSERT INTO BoletHabitat VALUES (10, 1);
INSERT INTO BoletHabitat VALUES (10, 2);

CREATE TABLE Dites (idNivell INTEGER NOT NULL, idIdioma TEXT NOT NULL REFERENCES Idioma(idIdioma), dita TEXT NOT NULL);
INSERT INTO Dites VALUES (1, 'ca', 'Bolet que no coneixes, deixa''l on és.');
INSERT INTO Dites VALUES (1, 'ca', 'Mai no mengis un bolet que no hagi revisat un expert.');
INSERT INTO Dites VALUES (1, 'es', 'Seta que no conozcas, déjala donde está.');
INSERT INTO Dites VALUES (1, 'es', 'Nunca comas una seta que no haya revisado un experto.');
INSERT INTO Dites VALUES (1, 'en', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'en', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'fr', 'Champignon inconnu, laisse-le où il est.');
INSERT INTO Dites VALUES (1, 'de', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'de', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'it', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'it', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'pt', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'pt', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'eu', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'eu', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'gl', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'gl', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'pl', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'pl', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'da', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'da', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'ru', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'ru', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'bg', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'bg', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'fi', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'fi', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (1, 'se', 'If you don''t know it, leave it where it grows.');
INSERT INTO Dites VALUES (1, 'se', 'Never eat a mushroom an expert has not checked.');
INSERT INTO Dites VALUES (2, 'ca', 'Cistella de vímet: les espores cauen pel camí.');
INSERT INTO Dites VALUES (2, 'ca', 'Talla el peu net i tapa el forat.');
INSERT INTO Dites VALUES (2, 'es', 'Cesta de mimbre: las esporas caen por el camino.');
INSERT INTO Dites VALUES (2, 'es', 'Corta el pie limpio y tapa el agujero.');
INSERT INTO Dites VALUES (2, 'en', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'en', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'fr', 'Panier en osier : les spores tombent en chemin.');
INSERT INTO Dites VALUES (2, 'de', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'de', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'it', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'it', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'pt', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'pt', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'eu', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'eu', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'gl', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'gl', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'pl', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'pl', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'da', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'da', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'ru', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'ru', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'bg', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'bg', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'fi', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'fi', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (2, 'se', 'Use a wicker basket so spores fall along the way.');
INSERT INTO Dites VALUES (2, 'se', 'Cut the stem cleanly and cover the hole.');
INSERT INTO Dites VALUES (3, 'ca', 'Mira sempre la base del peu: la volva delata l''amanita.');
INSERT INTO Dites VALUES (3, 'ca', 'Un bolet rosegat pels animals no vol dir que sigui bo.');
INSERT INTO Dites VALUES (3, 'es', 'Mira siempre la base del pie: la volva delata a la amanita.');
INSERT INTO Dites VALUES (3, 'es', 'Que un animal la haya mordido no quiere decir que sea buena.');
INSERT INTO Dites VALUES (3, 'en', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'en', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'fr', 'Regarde toujours la base du pied : la volve trahit l''amanite.');
INSERT INTO Dites VALUES (3, 'de', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'de', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'it', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'it', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'pt', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'pt', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'eu', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'eu', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'gl', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'gl', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'pl', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'pl', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'da', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'da', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'ru', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'ru', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'bg', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'bg', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'fi', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'fi', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (3, 'se', 'Always check the base of the stem: a volva betrays an amanita.');
INSERT INTO Dites VALUES (3, 'se', 'Nibbled by animals does not mean safe for you.');
INSERT INTO Dites VALUES (4, 'ca', 'Rossinyol amb làmines, a l''olivera el deixes.');
INSERT INTO Dites VALUES (4, 'ca', 'Separa a la cistella els bolets que dubtes.');
INSERT INTO Dites VALUES (4, 'es', 'Rebozuelo con láminas, en el olivo lo dejas.');
INSERT INTO Dites VALUES (4, 'es', 'Separa en la cesta las setas que dudes.');
INSERT INTO Dites VALUES (4, 'en', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'en', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'fr', 'Une « girolle » à vraies lames reste sur la souche.');
INSERT INTO Dites VALUES (4, 'de', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'de', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'it', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'it', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'pt', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'pt', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'eu', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'eu', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'gl', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'gl', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'pl', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'pl', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'da', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'da', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'ru', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'ru', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'bg', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'bg', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'fi', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'fi', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (4, 'se', 'A ''chanterelle'' with true gills stays on the stump.');
INSERT INTO Dites VALUES (4, 'se', 'Keep doubtful mushrooms apart in the basket.');
INSERT INTO Dites VALUES (5, 'ca', 'Els símptomes tardans són els més perillosos.');
INSERT INTO Dites VALUES (5, 'ca', 'Una foto i la mostra sencera ajuden el micòleg.');
INSERT INTO Dites VALUES (5, 'es', 'Los síntomas tardíos son los más peligrosos.');
INSERT INTO Dites VALUES (5, 'es', 'Una foto y la muestra entera ayudan al micólogo.');
INSERT INTO Dites VALUES (5, 'en', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'en', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'fr', 'Les symptômes tardifs sont les plus dangereux.');
INSERT INTO Dites VALUES (5, 'de', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'de', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'it', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'it', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'pt', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'pt', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'eu', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'eu', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'gl', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'gl', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'pl', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'pl', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'da', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'da', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'ru', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'ru', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'bg', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'bg', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'fi', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'fi', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (5, 'se', 'Late symptoms are the most dangerous ones.');
INSERT INTO Dites VALUES (5, 'se', 'A photo and the whole specimen help the mycologist.');
INSERT INTO Dites VALUES (6, 'ca', 'Qui sap el nom científic no es deixa enganyar pels noms populars.');
INSERT INTO Dites VALUES (6, 'ca', 'Bolet vell i xop, a la cistella no hi toc.');
INSERT INTO Dites VALUES (6, 'es', 'Quien sabe el nombre científico no se deja engañar por los nombres populares.');
INSERT INTO Dites VALUES (6, 'es', 'Seta vieja y empapada, a la cesta nada.');
INSERT INTO Dites VALUES (6, 'en', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'en', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'fr', 'Le nom scientifique ne trompe pas, les noms populaires oui.');
INSERT INTO Dites VALUES (6, 'de', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'de', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'it', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'it', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'pt', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'pt', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'eu', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'eu', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'gl', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'gl', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'pl', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'pl', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'da', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'da', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'ru', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'ru', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'bg', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'bg', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'fi', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'fi', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (6, 'se', 'Knowing the scientific name keeps you safe from misleading common names.');
INSERT INTO Dites VALUES (6, 'se', 'Old and soggy mushrooms stay in the woods.');
INSERT INTO Dites VALUES (7, 'ca', 'Ets un mestre boletaire: comparteix el que saps i respecta el bosc.');
INSERT INTO Dites VALUES (7, 'es', 'Eres un maestro setero: comparte lo que sabes y respeta el bosque.');
INSERT INTO Dites VALUES (7, 'en', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'fr', 'Tu es un maître cueilleur : partage ton savoir et respecte la forêt.');
INSERT INTO Dites VALUES (7, 'de', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'it', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'pt', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'eu', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'gl', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'pl', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'da', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'ru', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'bg', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'fi', 'You are a master forager: share what you know and respect the woods.');
INSERT INTO Dites VALUES (7, 'se', 'You are a master forager: share what you know and respect the woods.');

COMMIT;
